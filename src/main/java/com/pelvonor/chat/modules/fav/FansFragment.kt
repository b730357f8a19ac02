package com.pelvonor.chat.modules.fav

import com.pelvonor.chat.model.User
import com.pelvonor.chat.modules.fav.adapter.FansAdapter

/** The users who follow the logged-in user (user/info fans_list). */
class FansFragment : UserListFragment() {
    override val infos = "fans_list"
    override val adapter by lazy { FansAdapter(requireContext()) }
    override fun add(users: List<User>) = adapter.addAll(users)
    override fun clear() = adapter.clear()
}
