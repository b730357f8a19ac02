package com.pelvonor.chat.modules.purchase

import androidx.fragment.app.Fragment
import com.pelvonor.chat.TestHost
import com.pelvonor.chat.UserSteps
import com.pelvonor.chat.base.router.NAURLRouter
import com.pelvonor.chat.modules.me.RechargeActivity

/** The recharge page as the router's pay route opens it for the logged-in user. */
internal fun UserSteps.openRechargePage(): RechargeActivity {
    NAURLRouter.routeUrl(host.get(), "route://pay")
    return TestHost.next(host.get()) as RechargeActivity
}

internal inline fun <reified T : Fragment> RechargeActivity.page(): T = supportFragmentManager.fragments.filterIsInstance<T>().single()
