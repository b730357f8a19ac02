package com.pelvonor.chat.modules.drift_bottle.widget

import android.app.Activity
import com.pelvonor.chat.R

/** Tells why no bottle can be thrown or picked up. */
class DriftBottleErrorDialog(activity: Activity, text: String) : DriftBottleDialog(activity, true, null) {
    init {
        message.text = text
        positive.setText(R.string.i_know)
        positive.setOnClickListener { dismiss() }
    }
}
