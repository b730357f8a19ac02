package com.pelvonor.chat.refactor.module.avchat.widget

import android.content.Context
import android.content.Intent
import com.pelvonor.chat.modules.me.RechargeActivity
import com.pelvonor.chat.refactor.constants.CreateInType

/** The call screen's shortcuts to other pages. */
object UniversalDialog {

    /** Opens the recharge page (the call goes on in the float window). */
    fun showRecharge(context: Context) {
        context.startActivity(Intent(context, RechargeActivity::class.java).putExtra("from", CreateInType.CALL_VIDEO_ING.value))
    }
}
