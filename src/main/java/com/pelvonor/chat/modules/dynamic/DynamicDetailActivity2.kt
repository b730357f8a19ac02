/*
 * onCreate parses the id and shows the passed dynamic at once, then loads page 1. Page 1 replaces
 * the adapter's dynamic, while later pages, asked for by load-more, only append comments. page and
 * the load-more status must stay in step, so a failed page is rolled back. On back, the adapter's
 * dynamic goes back with the feed row's pos.
 */
package com.pelvonor.chat.modules.dynamic

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.customview.LoadMoreRecyclerView
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.model.Dynamic
import com.pelvonor.chat.modules.dynamic.adapter.DynamicCommentAdapter
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil

/**
 * A dynamic with all its comments, 20 per page (extras: id, dynamic as JSON, pos of the feed row).
 * On leaving it hands the dynamic back with its pos, so the feed row shows the new counts.
 */
class DynamicDetailActivity2 : BaseActivity() {

    private lateinit var list: LoadMoreRecyclerView
    private val adapter = DynamicCommentAdapter(this)
    private var id = 0
    /**
     * The next page to request, starting at 1. It goes up before each load-more and down again
     * when that load fails.
     */
    private var page = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_detail)
        findViewById<TextView>(R.id.title).setText(R.string.dynamic_detail)
        findViewById<android.view.View>(R.id.backBtn).setOnClickListener { onBackPressed() }
        findViewById<android.view.View>(R.id.topBarRightBtn).visibility = android.view.View.GONE
        list = findViewById(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        list.setOnLoaMoreListener {
            page++
            loadData()
        }
        // The feed gives the id as a number, the router (route://moment?id=) as text.
        id = intent.extras?.get("id")?.toString()?.toIntOrNull() ?: 0
        JSONUtil.fromJSON(intent.getStringExtra("dynamic"), Dynamic::class.java)?.let {
            // The passed copy's comments are dropped, so until page 1 arrives only the dynamic
            // itself shows.
            it.comment_list.clear()
            adapter.setDynamicReal(it)
        }
        loadData()
    }

    private fun loadData() {
        val request = JsonObjectRequest(ApiUtils.getApiDynamicView("&id=$id&page=$page"), null, { response ->
            if (!MySingleton.showErrorCode(this, response)) {
                val dynamic = JSONUtil.fromJSON(response, Dynamic::class.java)
                // Page 1 replaces the whole dynamic, counts and comments alike; later pages only
                // add their comments.
                if (page == 1) adapter.setDynamicReal(dynamic) else adapter.addComments(dynamic.comment_list)
                // Fewer than 20 comments ends paging. A full page of exactly 20 keeps it open, and
                // the next page may then come back empty, which ends it.
                list.setStatus(
                    if (dynamic.comment_list.size < 20) LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA
                    else LoadMoreRecyclerView.Status.STATUS_NORMAL
                )
            } else if (page > 1) {
                // A rejected later page is rolled back so the next scroll asks for it again; page
                // 1 is never decremented.
                page--
            }
            // Called on every outcome, so the list's loading state always ends.
            list.loadingComplete()
        }, { error ->
            MySingleton.showVolleyError(this, error)
            if (page > 1) page--
            list.loadingComplete()
        })
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(request)
    }

    override fun onBackPressed() {
        adapter.dynamic?.let {
            // A result is set only when the adapter holds a dynamic. pos defaults to 0 if the
            // caller gave none.
            setResult(RESULT_OK, Intent().putExtra("pos", intent.getIntExtra("pos", 0)).putExtra("dynamic", JSONUtil.toJSON(it)))
        }
        // setResult runs before super because super finishes the activity, and a result set after
        // that would not reach the caller.
        super.onBackPressed()
    }
}
