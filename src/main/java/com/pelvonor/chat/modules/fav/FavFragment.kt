/*
 * Fills a FavAdapter with the users in user/info's fav_list, and clears it when page 1 is loaded
 * again.
 */
package com.pelvonor.chat.modules.fav

import com.pelvonor.chat.model.User
import com.pelvonor.chat.modules.fav.adapter.FavAdapter

/** The users the logged-in user follows (user/info fav_list). */
class FavFragment : UserListFragment() {
    override val infos = "fav_list"
    override val adapter by lazy { FavAdapter(requireContext()) }
    override fun add(users: List<User>) = adapter.addAll(users)
    override fun clear() = adapter.clear()
}
