package com.pelvonor.chat.modules.fav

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
import com.pelvonor.chat.model.User
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil

/**
 * A paged list of users from user/info (infos = the list's name, 10 per page) with pull to
 * refresh; the subclass gives the list's name and its adapter.
 */
abstract class UserListFragment : Fragment() {

    abstract val infos: String
    abstract val adapter: RecyclerView.Adapter<*>
    abstract fun add(users: List<User>)
    abstract fun clear()

    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var list: LoadMoreRecyclerView
    private var page = 1

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_main_dynamic, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        refreshLayout = view.findViewById(R.id.refreshLayout)
        list = view.findViewById(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(context)
        list.adapter = adapter
        refreshLayout.setOnRefreshListener {
            page = 1
            loadData()
        }
        list.setOnLoaMoreListener {
            page++
            loadData()
        }
        loadData()
    }

    private fun loadData() {
        val request = JsonObjectRequest(ApiUtils.getApiUserInfo(infos) + "&page=$page", null, { response ->
            refreshLayout.isRefreshing = false
            if (!MySingleton.showErrorCode(context, response)) {
                val users = JSONUtil.fromJSONArray(response.optString(infos, "[]"), User::class.java) ?: listOf()
                if (page == 1) clear()
                add(users)
                list.setStatus(if (users.size < 10) LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA else LoadMoreRecyclerView.Status.STATUS_NORMAL)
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
}
