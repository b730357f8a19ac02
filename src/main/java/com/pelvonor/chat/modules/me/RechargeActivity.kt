/*
 * Hosts two pages in a ViewPager, coins first and VIP second, with a tab TextView for each. It
 * keeps the tab colours in step with the pager whether the user swipes or taps a tab. The pages
 * are built once in onCreate from the extras. onResume then asks the server for cash-back entries
 * and shows a CashBackDialog for the first entry whose isShow is 1.
 */
package com.pelvonor.chat.modules.me

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.jiandanlangman.requester.ErrorCode
import com.jiandanlangman.requester.post
import com.pelvonor.chat.R
import com.pelvonor.chat.base.BaseActivity
import com.pelvonor.chat.modules.purchase.ChargeCoinsFragment
import com.pelvonor.chat.modules.purchase.OpenVIPFragment
import com.pelvonor.chat.refactor.model.PopListData
import com.pelvonor.chat.refactor.module.recharge.CashBackDialog
import com.pelvonor.chat.refactor.net.Apis

/**
 * The recharge page: the coins page and the VIP page side by side, a tab for each. Extras:
 * isVisibleGoldCoinDetail (show the coins-detail link), from (where it was opened) and page (1
 * opens on the VIP page). On each
 * resume (e.g. back from paying) the server's cash-back entry (pop/mai-coin) with is_show 1 shows.
 */
class RechargeActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_recharge)
        val from = intent.getStringExtra("from") ?: ""
        // The order of this list fixes the page indexes: 0 is coins and 1 is VIP. It matches the
        // order of the tabs below and the meaning of the page extra.
        val pages = listOf<Fragment>(
            ChargeCoinsFragment.newInstance(from, false, intent.getBooleanExtra("isVisibleGoldCoinDetail", false)),
            OpenVIPFragment.newInstance(from, false)
        )
        val tabs = listOf<TextView>(findViewById(R.id.rechargeTabCoins), findViewById(R.id.rechargeTabVip))
        val pager = findViewById<ViewPager>(R.id.rechargePager)
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state; the other page stays started.
        pager.adapter = object : FragmentPagerAdapter(supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = pages.size

            override fun getItem(position: Int) = pages[position]
        }
        val selectTab = { position: Int ->
            tabs.forEachIndexed { i, tab -> tab.setTextColor(if (i == position) Color.parseColor("#FFFF4D81") else Color.GRAY) }
        }
        pager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) = selectTab(position)
        })
        tabs.forEachIndexed { i, tab -> tab.setOnClickListener { pager.currentItem = i } }
        // ViewPager clamps a page extra outside 0..1 to the nearest page, so 5 opens VIP and -1
        // opens coins.
        pager.currentItem = intent.getIntExtra("page", 0)
        // selectTab is called directly because moving to the page already shown (0 by default)
        // does not fire onPageSelected.
        selectTab(pager.currentItem)
        findViewById<View>(R.id.rechargeBack).setOnClickListener { finish() }
    }

    override fun onResume() {
        super.onResume()
        post(this, Apis.POP_CASH_BACK).start(PopListData::class.java) {
            // The entry is null on a request error, on a missing data list, or when no entry has
            // isShow 1. In each of these cases nothing is shown.
            val entry = if (it.requestErrorCode == ErrorCode.NO_ERROR) it.parsedData.data?.firstOrNull { entry -> entry.isShow == 1 } else null
            // isFinishing is checked because the response can arrive after the user has left the
            // page.
            if (entry != null && !isFinishing) CashBackDialog(entry).show(supportFragmentManager, "CashBackDialog")
        }
    }
}
