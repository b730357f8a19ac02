/*
 * Shows a user's gift log as a four-column grid inside a homepage tab. initView reads uid and
 * position from the arguments, registers the root with the activity's bottom view pager, wires the
 * adapter and load-more listener, shows a loading popup and fetches data. getDataFromServer sends
 * a JSON request. On success it parses the data array into GiftLog items for setData, which
 * replaces the list and ends paging, so the whole log comes from one response.
 */
package com.pelvonor.chat.modules.homepage

import androidx.recyclerview.widget.GridLayoutManager

import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.FragmentHomePageGiftListBinding
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.homepage.adapter.HomePageGiftListAdapter
import com.pelvonor.chat.refactor.base.BaseFragment
import com.pelvonor.chat.refactor.model.GiftLog
import com.pelvonor.chat.refactor.pub.PopLoading
import com.pelvonor.chat.refactor.util.JSONUtil
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.refactor.widget.itemDecoration.GridSpacingItemDecoration
import com.pelvonor.chat.utils.ApiUtils

class HomePageGiftListFragment : BaseFragment() {
    private lateinit var binding: FragmentHomePageGiftListBinding
    /**
     * Falls back to 0 when the uid argument is absent, and is sent as the uid query parameter.
     */
    private var uid = 0
    private val myAdapter: HomePageGiftListAdapter by lazy {
        HomePageGiftListAdapter()
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_home_page_gift_list
    }

    override fun initView() {
        binding = FragmentHomePageGiftListBinding.bind(layout!!)
        uid = arguments?.getInt("uid", 0) ?: 0
        // position!! throws if the argument is missing, and the cast below requires the host to be
        // HomepageActivity.
        val position = arguments?.getInt("position")
        val bottomViewPager = (activity as HomepageActivity).bottomViewPager
        bottomViewPager.setViewPosition(binding.root, position!!)

        binding.recyclerView.layoutManager = GridLayoutManager(context, 4)
        binding.recyclerView.adapter = myAdapter
        // Checking the count keeps a repeated initView on the same RecyclerView from stacking a
        // second spacing decoration.
        if (binding.recyclerView.itemDecorationCount == 0){
            val dp12 = ScreenUtil.dp2px(12)
            val gridSpacingItemDecoration =
                GridSpacingItemDecoration(dp12, dp12, false, 0, 0, false)
            binding.recyclerView.addItemDecoration(gridSpacingItemDecoration, 0)
        }

        myAdapter.setOnLoadMoreListener({
            getDataFromServer()
        }, binding.recyclerView)

        PopLoading.setText(resources.getString(R.string.data_loading)).isColours(true).show(context)
        getDataFromServer()
    }

    fun getDataFromServer(){
        val get = ApiUtils.getGiftLogList("&uid=${uid}")
        val request = JsonObjectRequest(get,null, {
            PopLoading.hide(context)
            // showErrorCode returning true means the response was treated as an error, so nothing
            // is bound, but the loading popup is already hidden.
            if (!MySingleton.showErrorCode(context, it)) {
                var pageInfoList =  if (it != null) {
                    val s = it.optString("data")
                    JSONUtil.fromJSONArray(s ?: "[]", GiftLog::class.java)
                } else {
                    null
                }
                setData(pageInfoList)
            }
        },{
                // On a network failure the popup is hidden and the adapter shows its load-failed
                // footer instead of ending paging.
                PopLoading.hide(context)
                myAdapter.loadMoreFail()
        })

        // First attempt times out after 5000 ms, with up to 3 retries.
        request.retryPolicy = DefaultRetryPolicy (
            5000, 3, 1f
        )

        MySingleton.getInstance().requestQueue.add(request)
    }

    private fun setData(giftLogList: List<GiftLog>?) {
        if (giftLogList != null) {
            myAdapter.setNewData(giftLogList)
        }
        // Called even when the list is null, so paging ends after any successful response.
        myAdapter.loadMoreEnd(true)
    }

     /**
      * The parent scroll container uses this to toggle the grid's nested scrolling; it needs
      * initView to have run first, because binding is lateinit.
      */
     fun setParentNestedScrollingEnabled(enable: Boolean) {
        binding.recyclerView.isNestedScrollingEnabled = enable
    }

}
