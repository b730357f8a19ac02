package com.pelvonor.chat.modules.fav

import com.pelvonor.chat.base.PagedListFragment
import com.pelvonor.chat.model.User
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil

/**
 * A paged list of users from user/info (infos = the list's name, 10 per page) with pull to
 * refresh; the subclass gives the list's name and its adapter.
 */
abstract class UserListFragment : PagedListFragment(10) {

    abstract val infos: String
    abstract fun add(users: List<User>)
    abstract fun clear()

    override fun loadData() = loadJson(ApiUtils.getApiUserInfo(infos) + "&page=$page") { response ->
        val users = JSONUtil.fromJSONArray(response.optString(infos, "[]"), User::class.java) ?: listOf()
        if (page == 1) clear()
        add(users)
        users.size
    }
}
