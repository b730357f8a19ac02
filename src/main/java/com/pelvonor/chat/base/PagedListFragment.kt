package com.pelvonor.chat.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.R
import com.pelvonor.chat.customview.LoadMoreRecyclerView
import com.pelvonor.chat.http.MySingleton
import org.json.JSONObject

/**
 * A paged list (fragment_main_dynamic) of pageSize items a page: pull to refresh goes back to
 * the top and page 1, the list's end asks for the next page. The subclass loads the current
 * page (loadData) and reports how many items came (pageLoaded); fewer than a page mark the end.
 */
abstract class PagedListFragment(private val pageSize: Int) : Fragment() {

    abstract val adapter: RecyclerView.Adapter<*>
    protected lateinit var list: LoadMoreRecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout
    protected var page = 1
        private set

    /** Loads the current page and calls pageLoaded with it. */
    protected abstract fun loadData()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_dynamic, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        refreshLayout = view.findViewById(R.id.refreshLayout)
        list = view.findViewById(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        refreshLayout.setOnRefreshListener { reload() }
        list.setOnLoaMoreListener {
            page++
            loadData()
        }
        loadData()
    }

    /** Back to the top and page 1 again. */
    fun reload() {
        list.scrollToPosition(0)
        page = 1
        loadData()
    }

    /** The current page came with count items; null when it failed, so that the list's end asks for it again. */
    protected fun pageLoaded(count: Int?) {
        refreshLayout.isRefreshing = false
        if (count == null) {
            if (page > 1) page--
        } else {
            list.setStatus(if (count < pageSize) LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA else LoadMoreRecyclerView.Status.STATUS_NORMAL)
        }
        list.loadingComplete()
    }

    /** Loads the page from url: read takes a good answer's items and tells how many came; an error answer shows. */
    protected fun loadJson(url: String, read: (JSONObject) -> Int) {
        val request = JsonObjectRequest(url, null, { response ->
            pageLoaded(if (MySingleton.showErrorCode(context, response)) null else read(response))
        }, { error ->
            MySingleton.showVolleyError(context, error)
            pageLoaded(null)
        })
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(request)
    }
}
