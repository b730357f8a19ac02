/*
 * Shows a paged list of close friends with pull-to-refresh and load-more, and lets the user remove
 * an entry through a popup menu and a confirmation dialog. Refresh and load-more both set the page
 * and then call loadData. For page 1 it replaces the adapter data and switches the empty view;
 * later pages are appended. The isLoading flag is shared by these paths so that only one fetch
 * runs at a time, and both network callbacks clear it. A successful removal drops the row locally
 * and then reloads from page 1.
 */
package com.pelvonor.chat.modules.news

import android.view.View
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import com.pelvonor.chat.R
import com.pelvonor.chat.customview.LoadMoreRecyclerView
import com.pelvonor.chat.customview.NoDoubleClickListener
import com.pelvonor.chat.customview.PopMenuView
import com.pelvonor.chat.databinding.FragmentCloseFriendListBinding
import com.pelvonor.chat.http.BaituApiService
import com.pelvonor.chat.refactor.base.BaseBindingFragment
import com.pelvonor.chat.refactor.logger.LoggUtil
import com.pelvonor.chat.refactor.troll.BaseResponse
import com.pelvonor.chat.refactor.troll.RetrofitManager
import com.pelvonor.chat.refactor.util.Log
import com.pelvonor.chat.refactor.util.NetSubscriber
import com.pelvonor.chat.refactor.widget.SelectDialog
import com.pelvonor.chat.utils.resToString

class CloseFriendListFragment : BaseBindingFragment<FragmentCloseFriendListBinding>() {

    private val adapter = CloseFriendAdapter()

    /**
     * One-based page to request. Page 1 means replace the list; any larger value means append to
     * it.
     */
    private var page = 1 // 页数
    /**
     * Set by loadData and cleared in both of its callbacks. The refresh and load-more listeners
     * read it to skip overlapping requests.
     */
    private var isLoading = false // 是否加载数据

    override fun initView() {
        super.initView()

        binding?.rcFriendList?.let {
            it.layoutManager = LinearLayoutManager(activity)
            it.adapter = adapter
        }

        binding?.refreshLayout?.setOnRefreshListener {
            // While a fetch is in flight, only the refresh spinner is stopped, so the page counter
            // is left unchanged.
            if (isLoading) {
                binding?.refreshLayout?.finishRefresh()
                return@setOnRefreshListener
            }
            page = 1
            loadData()
        }

        binding?.rcFriendList?.setOnLoaMoreListener {
            if (isLoading) {
                binding?.rcFriendList?.loadingComplete()
                return@setOnLoaMoreListener
            }
            // The page advances before the request. If the request fails, onError steps it back,
            // so page 2 failing returns to 1 and the next load-more asks for 2 again.
            page += 1
            loadData()
        }

        // The row position captured here is later used directly as the index into adapter.data
        // when the entry is removed.
        adapter.interfacer = { bean, position ->
            context?.let {
                PopMenuView.getInstance()
                    .setLineColor(R.color.gray_f7)
                    .setTextColor(R.color.gray_3)
                    .setHasCancelItem(true)
                    .addMenu(getString(R.string.remove_from_list),
                        object : NoDoubleClickListener(400) {
                            override fun onNoDoubleClick(v: View) {
                                val message = getString(R.string.remove_close_friend_tip)
                                val negBtn = getString(R.string.cancel)
                                val posBtn = getString(R.string.delete)
                                SelectDialog.Builder(it)
                                    .setTitle("")
                                    .setMessage(message)
                                    .setCancelable(true)
                                    .setNegativeButtonText(negBtn)
                                    .setPositiveButtonText(posBtn)
                                    .setListener { which: Int, _: Boolean ->
                                        if (which == 0) {
                                            // Removal is requested only when the dialog reports
                                            // which as 0, passing the uid and position captured
                                            // when the menu opened.
                                            deleteCloseFriend(bean.uid, position)
                                        }
                                    }
                                    .build()
                                    .show()
                            }
                        }).show(it)

            }
        }

        /* 加载数据 */
        loadData()
    }

    /**
     * 从密友移除
     */
    private fun deleteCloseFriend(toUid: String, index: Int) {
        // The non-null assertion throws if getService returns null.
        val observable = RetrofitManager
            .getService(BaituApiService::class.java)!!
            .deleteCloseFriendList(toUid)
        RetrofitManager.performRequest(
            observable,
            object : NetSubscriber() {
                override fun onNextEvent(t: Any?) {
                    // The row is removed locally first so it disappears at once. The reload from
                    // page 1 then replaces the whole list and updates the count.
                    adapter.data.removeAt(index)
                    adapter.notifyDataSetChanged()
                    page = 1
                    loadData()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    LoggUtil.logError("${e.message}")
                }
            },
            true,
            null,
            Lifecycle.Event.ON_DESTROY
        )
    }

    private fun loadData() {
        // Guards direct calls as well, such as the reload after a deletion or the first load in
        // initView.
        if (isLoading) return

        isLoading = true
        val closeFriendList = RetrofitManager
            .getService(BaituApiService::class.java)!!
            .getCloseFriendList(page)
        RetrofitManager.performRequest(
            closeFriendList,
            object : NetSubscriber() {
                override fun onNextEvent(response: Any?) {
                    // The cast assumes that the subscriber is handed a BaseResponse.
                    val t = response as BaseResponse<CloseFriendData>
                    binding?.refreshLayout?.finishRefresh()
                    binding?.rcFriendList?.loadingComplete()
                    // The loading state is reset before the data check, so a response with null
                    // data still allows later loads.
                    isLoading = false

                    if (t.data != null) {
                        binding?.tvFriendNum?.text = resToString(R.string.my_close_friend) + t.data?.count

                        /* 刷新页面 */
                        if (page == 1) {
                            // Resets the load-more footer, so a list that earlier showed no more
                            // data can page again after a refresh.
                            binding?.rcFriendList?.setStatus(LoadMoreRecyclerView.Status.STATUS_NONE)
                            adapter.data.clear()
                            if (t.data?.list.isNullOrEmpty()) {
                                binding?.groupEmpty?.visibility = View.VISIBLE
                                binding?.refreshLayout?.visibility = View.GONE
                            } else {
                                binding?.groupEmpty?.visibility = View.GONE
                                binding?.refreshLayout?.visibility = View.VISIBLE
                                // The non-null assertion holds because the isNullOrEmpty check
                                // above ruled out null.
                                adapter.data.addAll(t.data?.list!!)
                                adapter.notifyDataSetChanged()
                            }
                        } else {
                            /* 加载更多 */
                            val size = t.data?.list?.size ?: 0
                            // Fewer than 50 items marks the last page. For example, 30 items gives
                            // no more data, while exactly 50 keeps paging open, even if the next
                            // page comes back empty.
                            if (size < 50) {
                                binding?.rcFriendList?.setStatus(LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA)
                            } else {
                                binding?.rcFriendList?.setStatus(LoadMoreRecyclerView.Status.STATUS_NORMAL)
                            }
                            adapter.data.addAll(t.data?.list!!)
                            adapter.notifyDataSetChanged()
                        }
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    // Allow later refreshes after a failed request
                    isLoading = false
                    // Undoes the increment made by the load-more listener. Page 1 is never
                    // decremented, so refresh stays at page 1.
                    if (page > 1) page -= 1
                    // Both indicators are stopped, because the failed request could have come from
                    // either gesture.
                    binding?.refreshLayout?.finishRefresh()
                    binding?.rcFriendList?.loadingComplete()
                    Log.e("dev", "${e.message}")
                }
            },
            true,
            this,
            Lifecycle.Event.ON_DESTROY
        )
    }
}
