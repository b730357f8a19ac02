/*
 * onCreate reads the theme extras, builds an inline adapter over bottles and sends one bottle/list
 * request. A successful answer appends the parsed bottles, refreshes the list and shows or hides
 * the empty layout. isDayTime and bg are passed on to each opened bottle's dialog, so it matches
 * this screen.
 */
package com.pelvonor.chat.modules.drift_bottle

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.model.DriftBottle
import com.pelvonor.chat.modules.drift_bottle.widget.DriftBottleOpenBottleDialog
import com.pelvonor.chat.refactor.net.Apis
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.utils.ApiUtils

/**
 * "My bottles" (bottle/list): the bottles the user threw or picked up, newest first; a tap opens
 * one. Extras isDaytime and bg give the theme and background image.
 */
open class MyBottleActivity : BaseActivity() {

    /**
     * Filled only by the list response, with addAll; one request per onCreate keeps entries from
     * doubling.
     */
    private val bottles = ArrayList<DriftBottle>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_my_bottle)
        // Without the extra, the screen uses its daytime theme.
        val isDayTime = intent.getBooleanExtra("isDaytime", true)
        val bg = intent.getStringExtra("bg")
        // A null or empty bg leaves the layout's own background.
        if (!bg.isNullOrEmpty()) ImageLoader.displayImage(this, bg, findViewById<ImageView>(R.id.bg))
        findViewById<TextView>(R.id.title).setText(R.string.drift_bottle_manage)
        findViewById<View>(R.id.backBtn).setOnClickListener { finish() }
        findViewById<View>(R.id.topBarRightBtn).visibility = View.GONE
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = object : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            // The holder keeps no view fields; each bind looks up its TextViews again.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_my_bottle, parent, false)
            ) {}

            override fun getItemCount() = bottles.size

            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val bottle = bottles[position]
                holder.itemView.findViewById<TextView>(R.id.tv_content).text = bottle.content
                holder.itemView.findViewById<TextView>(R.id.tv_time).text = bottle.created_at_text
                holder.itemView.setOnClickListener {
                    // Each tap builds a new dialog for the tapped bottle.
                    DriftBottleOpenBottleDialog(this@MyBottleActivity, isDayTime, bottle, bg).show()
                }
            }
        }
        // The list call passes an empty extra query string.
        val request = JsonObjectRequest(ApiUtils.getApiMiddle(Apis.BOTTLE_LIST, ""), null, { response ->
            if (!MySingleton.showErrorCode(this, response)) {
                // A missing "data" field parses as "[]", so the list stays empty and the empty
                // layout shows.
                bottles.addAll(JSON.parseArray(response.optString("data", "[]"), DriftBottle::class.java))
                list.adapter?.notifyDataSetChanged()
                findViewById<View>(R.id.emptyDataLayout).visibility = if (bottles.isEmpty()) View.VISIBLE else View.GONE
            }
        }, { error -> MySingleton.showVolleyError(this, error) })
        // A 5000 ms timeout with 3 retries, unlike the throw request, which has none.
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(request)
    }
}
