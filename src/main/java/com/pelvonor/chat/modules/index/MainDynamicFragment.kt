package com.pelvonor.chat.modules.index

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.R
import com.pelvonor.chat.customview.LoadMoreRecyclerView
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.model.Dynamic
import com.pelvonor.chat.modules.dynamic.adapter.DynamicAdapter
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil

/**
 * The dynamics feed (MainActivity's page 1): dynamic/list, 20 per page, pull to refresh, later
 * pages appended as the list reaches its end.
 */
class MainDynamicFragment : Fragment() {

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var list: LoadMoreRecyclerView
    private lateinit var adapter: DynamicAdapter
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_dynamic, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        refreshLayout = view.findViewById(R.id.refreshLayout)
        list = view.findViewById(R.id.recyclerView)
        adapter = DynamicAdapter(requireActivity())
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        refreshLayout.setOnRefreshListener { backTopRefreshData() }
        list.setOnLoaMoreListener {
            page++
            loadData()
        }
        loadData()
    }

    /** Back to the top and page 1 again. */
    fun backTopRefreshData() {
        list.scrollToPosition(0)
        page = 1
        loadData()
    }

    private fun loadData() {
        val request = JsonObjectRequest(ApiUtils.getApiMiddle("dynamic/list", "&page=$page"), null, { response ->
            refreshLayout.isRefreshing = false
            if (!MySingleton.showErrorCode(context, response)) {
                val dynamics = JSONUtil.fromJSONArray(response.optString("data", "[]"), Dynamic::class.java) ?: listOf()
                if (page == 1) adapter.clear()
                adapter.addAll(ArrayList(dynamics), page)
                list.setStatus(
                    if (dynamics.size < 20) LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
                    else LoadMoreRecyclerView.Status.STATUS_NORMAL
                )
            } else if (page > 1) {
                page--
            }
            list.loadingComplete()
        }, { error ->
            refreshLayout.isRefreshing = false
            MySingleton.showVolleyError(context, error)
            if (page > 1) page--
            list.loadingComplete()
        })
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(request)
    }

    /** The detail screen (1000) hands back its dynamic: the feed row at pos takes its counts. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1000 && resultCode == Activity.RESULT_OK && data != null) {
            val dynamic = JSONUtil.fromJSON(data.getStringExtra("dynamic"), Dynamic::class.java) ?: return
            val pos = data.getIntExtra("pos", -1)
            if (pos in adapter.dynamicList.indices && adapter.dynamicList[pos] == dynamic) {
                dynamic.page = adapter.dynamicList[pos].page
                adapter.dynamicList[pos] = dynamic
                adapter.notifyItemChanged(pos)
            }
        }
    }
}
