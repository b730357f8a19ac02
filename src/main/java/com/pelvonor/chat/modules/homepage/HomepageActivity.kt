/*
 * Shows the avatar and nickname passed in the intent at once, then replaces them with user/info's
 * answer for the uid. Below the header, a pager with a single page holds a
 * HomePageGiftListFragment that gets the uid and its page position as arguments. bottomViewPager
 * can be read from outside but only set here.
 */
package com.pelvonor.chat.modules.homepage

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.http.MySingleton
import com.pelvonor.chat.modules.homepage.widget.HomepageViewPager
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.utils.ApiUtils

/**
 * A user's homepage (extras uid, and avatar and nickname shown until user/info answers): the
 * user's avatar and nickname over the received-gift wall.
 */
class HomepageActivity : BaseActivity() {

    companion object {
        /**
         * Passes only the uid, so the header stays empty until user/info answers.
         */
        fun toHomepage(context: Context, uid: Int) {
            context.startActivity(Intent(context, HomepageActivity::class.java).putExtra("uid", uid))
        }
    }

    lateinit var bottomViewPager: HomepageViewPager
        private set

    /**
     * 0 when the extra is missing or not a number.
     */
    private var uid = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_homepage)
        // Callers give the uid as an int or as text.
        uid = intent.extras?.get("uid")?.toString()?.toIntOrNull() ?: 0
        findViewById<View>(R.id.backBtn).setOnClickListener { finish() }
        show(intent.getStringExtra("avatar"), intent.getStringExtra("nickname"))
        bottomViewPager = findViewById(R.id.bottomViewPager)
        // With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the current page's fragment reaches the
        // resumed state.
        bottomViewPager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 1

            // The pager calls this after onCreate has parsed the uid, so each page gets the parsed
            // value.
            override fun getItem(position: Int): Fragment = HomePageGiftListFragment().apply {
                arguments = Bundle().apply {
                    putInt("uid", uid)
                    putInt("position", position)
                }
            }
        }
        loadUser()
    }

    /**
     * A null or empty value leaves the view as it is, so a blank field in the server's answer
     * keeps the intent's value.
     */
    private fun show(avatar: String?, nickname: String?) {
        if (!avatar.isNullOrEmpty()) ImageLoader.displayImage(this, avatar, findViewById<ImageView>(R.id.iv_avatar), true)
        if (!nickname.isNullOrEmpty()) findViewById<TextView>(R.id.tv_nickname).text = nickname
    }

    private fun loadUser() {
        // Asks only for nickname and avatar; optString yields "" for a missing field, which show
        // skips.
        val request = JsonObjectRequest(ApiUtils.getApiUserInfo("nickname|avatar") + "&uid=$uid", null, { response ->
            if (!MySingleton.showErrorCode(this, response)) {
                show(response.optString("avatar"), response.optString("nickname"))
            }
        }, { error -> MySingleton.showVolleyError(this, error) })
        // Same policy as elsewhere: 5 s timeout, 3 retries, no timeout growth.
        request.retryPolicy = DefaultRetryPolicy(5000, 3, 1f)
        MySingleton.getInstance().addToRequestQueue(request)
    }
}
