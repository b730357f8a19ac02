package com.pelvonor.chat.modules.drift_bottle

import android.content.Context
import android.content.Intent

/** The drift bottle screen as MainActivity's bottle task and the app's links open it. */
class BottleActivity : DriftBottleActivity() {

    companion object {
        @JvmStatic
        fun toBottle(context: Context) {
            context.startActivity(Intent(context, BottleActivity::class.java))
        }
    }
}
