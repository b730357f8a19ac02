/*
 * Loads, in one non-paged request, the users tied to a dynamic's visibility setting. onCreate
 * picks the title from the type extra and wires a FavAdapter into the list. It then asks
 * dynamic/permission-user-list for the dynamic id, appends the parsed data array to the adapter,
 * and marks the list as complete after any answer.
 */
package com.pelvonor.chat.modules.dynamic

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.customview.LoadMoreRecyclerView
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.model.User
import com.pelvonor.chat.modules.fav.adapter.FavAdapter
import com.pelvonor.chat.utils.ApiUtils
import com.pelvonor.chat.utils.JSONUtil

/**
 * The users an owner let see (type protected) or kept from seeing (type disabled) a dynamic
 * (extras type, id): dynamic/permission-user-list.
 */
class DynamicPermissionUserListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dynamic_detail)
        // Any type other than "disabled", including a missing type, gets the who-can-see title.
        findViewById<TextView>(R.id.title).setText(
            if (intent.getStringExtra("type") == "disabled") R.string.dynamic_who_can_not_see else R.string.dynamic_who_can_see
        )
        findViewById<View>(R.id.backBtn).setOnClickListener { finish() }
        findViewById<View>(R.id.topBarRightBtn).visibility = View.GONE
        val list = findViewById<LoadMoreRecyclerView>(R.id.recyclerView)
        val adapter = FavAdapter(this)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = adapter
        // A missing id extra sends id=0.
        val url = ApiUtils.getApiMiddle("dynamic/permission-user-list", "&id=${intent.getIntExtra("id", 0)}")
        val request = JsonObjectRequest(url, null, { response ->
            if (!MySingleton.showErrorCode(this, response)) {
                // A missing data field parses as an empty array, and a null parse adds nothing.
                adapter.addAll(JSONUtil.fromJSONArray(response.optString("data", "[]"), User::class.java) ?: listOf())
            }
            // There is only this one request, so the list is marked as holding all its data even
            // after the server reported an error.
            list.setStatus(LoadMoreRecyclerView.Status.STATUS_NO_MORE_DATA)
        }, { error -> MySingleton.showVolleyError(this, error) })
        // Volley-style policy: a 5 s timeout and up to 3 retries; the backoff multiplier of 1
        // keeps each retry at 5 s.
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(request)
    }
}
