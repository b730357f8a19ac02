/*
 * Builds the near list on PagedListFragment. loadData merges the saved search filters into the
 * request and fetches a page in the view's coroutine scope. It then fills the users list that
 * NearAdapter reads and reports the row count with pageLoaded. Each row's button goes through
 * greet, which flips the row's is_accost flag and redraws that row. The scroll listener only works
 * while the host is MainActivity.
 */
package com.pelvonor.chat.modules.index

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.R
import com.pelvonor.chat.base.PagedListFragment
import com.pelvonor.chat.config.preference.ImageRes
import com.pelvonor.chat.databinding.IndexNearByListItem2Binding
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.modules.homepage.HomepageActivity
import com.pelvonor.chat.modules.im.repository.MessageRepository
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.modules.im.vo.MessageSendCreateIn
import com.pelvonor.chat.modules.index.model.NearListModel
import com.pelvonor.chat.modules.main.MainActivity
import com.pelvonor.chat.modules.widgets.hiton.CommonWordsDialog
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.ImageLoader
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch

/**
 * The index page's near tab: nearby users, nearest first, 20 a page, narrowed by the filters
 * that the search screen saved (its result, request 4, loads the list anew). A row opens the
 * user's homepage; its button greets them with a common phrase as the dynamics feed does, and
 * once greeted opens the chat. Scrolling down tucks the main screen's new-user task card and the
 * index's top bar away, scrolling up brings them back.
 */
class IndexNearByFragment : PagedListFragment(20) {

    /**
     * Backs NearAdapter: page 1 replaces its contents, and later pages append to it.
     */
    private val users = ArrayList<NearListModel.NearBean>()
    override val adapter: RecyclerView.Adapter<*> = NearAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the sign of dy matters: a scroll down (dy > 0) hides, a scroll up shows, and dy 0
        // changes nothing.
        list.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val main = activity as? MainActivity ?: return
                if (dy > 0) {
                    main.hideNewUserTask()
                    main.setTopHomeMassVisibility(View.GONE)
                } else if (dy < 0) {
                    main.showNewUserTask()
                    main.setTopHomeMassVisibility(View.VISIBLE)
                }
            }
        })
    }

    override fun loadData() {
        // The base request: infos picks the near list, and page comes from PagedListFragment.
        val params = mutableMapOf<String, Any?>("infos" to "near_list", "page" to page)
        // The saved filters are a JSON object, and each non-empty value is added. A saved key
        // named page or infos would replace the base entry. Null or empty saved text adds nothing.
        PreferenceManager.getInstance().userFilterParams?.takeIf { it.isNotEmpty() }?.let { JSON.parseObject(it) }?.forEach { (key, value) ->
            if (!value?.toString().isNullOrEmpty()) params[key] = value
        }
        // The page is captured at launch, so the answer decides between clear and append by this
        // value, not by page as it is when the answer comes.
        val loading = page
        viewLifecycleOwner.lifecycleScope.launch {
            val found = try {
                RetrofitManager.getService(BaituApiService::class.java)?.getIndexNearByListData(params)?.data?.list
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                null
            }
            // A failed request leaves the list as it was. pageLoaded then gets null; otherwise it
            // gets the page's row count.
            if (found != null) {
                if (loading == 1) users.clear()
                users.addAll(found)
                adapter.notifyDataSetChanged()
            }
            pageLoaded(found?.size)
        }
    }

    /** The search screen's filters were saved: the list follows them. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Request 4 with RESULT_OK means the filters were saved. view != null skips the reload
        // once the view is gone.
        if (requestCode == 4 && resultCode == Activity.RESULT_OK && view != null) reload()
    }

    /** Greets with the phrase picked in the common-words dialog; a user greeted before gets the chat. */
    private fun greet(user: NearListModel.NearBean, position: Int) {
        // A user already greeted ("1") gets the chat instead of another greeting.
        if (user.is_accost == "1") {
            ChatActivity.toChat(requireActivity(), user.uid.toString(), user.nickname, user.avatar)
            return
        }
        // The user is marked as greeted before the dialog, so the button shows the chat icon at
        // once. A dialog closed with no phrase (null) sets the flag back to "0" and redraws the
        // row.
        user.is_accost = "1"
        adapter.notifyItemChanged(position)
        val dialog = CommonWordsDialog(requireActivity())
        requireActivity().lifecycle.addObserver(dialog)
        dialog.show {
            if (it != null) {
                // The accost callback's arguments are not read, so the row stays marked as greeted
                // whatever the send returns.
                MessageRepository.getInstance().accost(user.uid.toString(), it.id, MessageSendCreateIn.NEAR.value) { _, _, _ -> }
            } else {
                user.is_accost = "0"
                adapter.notifyItemChanged(position)
            }
        }
    }

    private class Holder(val binding: IndexNearByListItem2Binding) : RecyclerView.ViewHolder(binding.root)

    private inner class NearAdapter : RecyclerView.Adapter<Holder>() {
        override fun getItemCount() = users.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            Holder(IndexNearByListItem2Binding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val user = users[position]
            val binding = holder.binding
            ImageLoader.displayImage(binding.cover.context, user.avatar, binding.cover, true)
            binding.nickname.text = user.nickname
            binding.genderAgeView.setGenderAge(user.gender, user.age, 1)
            // wealth_level is used directly as the index into the wealth badge images.
            binding.level.setImageResource(ImageRes.imageWealthRes[user.wealth_level])
            binding.sign.text = user.sign
            binding.distance.text = user.distance_text
            binding.time.text = user.active_text
            // The tip shows only when is_real_person is exactly "1".
            binding.tip.visibility = if (user.is_real_person == "1") View.VISIBLE else View.GONE
            binding.btn.setImageResource(if (user.is_accost == "1") R.drawable.ic_chat_to else R.drawable.ic_hello)
            binding.root.onClick { HomepageActivity.toHomepage(requireActivity(), user.uid) }
            // adapterPosition is read at tap time, so greet refreshes the row where the user sits
            // now, even after rows shifted.
            binding.btn.onClick { greet(user, holder.adapterPosition) }
        }
    }
}
