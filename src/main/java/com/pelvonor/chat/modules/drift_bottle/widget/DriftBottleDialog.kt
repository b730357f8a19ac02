package com.pelvonor.chat.modules.drift_bottle.widget

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ImageLoader

/**
 * The drift bottle dialogs' frame (layout dialog_drift_bottle): the screen's background image
 * behind a text (or a text box) and two buttons; a button left hidden has no action.
 */
open class DriftBottleDialog(val activity: Activity, isDayTime: Boolean, bg: String?) : AppCompatDialog(activity, R.style.BottomDialog) {

    val message: TextView
    val positive: TextView
    val negative: TextView

    init {
        setContentView(R.layout.dialog_drift_bottle)
        window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        if (!bg.isNullOrEmpty()) ImageLoader.displayImage(activity, bg, findViewById<ImageView>(R.id.iv_bg)!!)
        message = findViewById(R.id.tv_message)!!
        positive = findViewById(R.id.tv_positive)!!
        negative = findViewById(R.id.tv_negative)!!
        message.setTextColor(activity.resources.getColor(if (isDayTime) R.color.black3 else R.color.white))
        negative.setOnClickListener { dismiss() }
        negative.visibility = View.GONE
    }
}
