package com.pelvonor.chat.refactor.pub

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.pelvonor.chat.refactor.util.ScreenUtil
import com.pelvonor.chat.utils.OtherUtils

/**
 * The loading overlay: a spinner with an optional text over the activity's content, which takes
 * the touches while it shows. One overlay at a time; text and colours stay set until changed
 * ("" and true at first). isColours(false) shows a plain white spinner.
 */
object PopLoading {

    private var text = ""
    private var colours = true
    private var overlay: View? = null

    fun setText(text: String): PopLoading = apply { this.text = text }

    fun isColours(colours: Boolean): PopLoading = apply { this.colours = colours }

    fun show(context: Context?) {
        val activity = context?.let { OtherUtils.scanForActivity(it) } ?: return
        hide()
        val content = activity.findViewById<ViewGroup>(android.R.id.content) ?: return
        val box = LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            val padding = ScreenUtil.dp2px(16)
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                setColor(0xB3000000.toInt())
                cornerRadius = ScreenUtil.dp2px(8).toFloat()
            }
            addView(ProgressBar(activity).apply {
                if (!colours) indeterminateDrawable?.mutate()?.setTint(Color.WHITE)
            })
            if (text.isNotEmpty()) addView(TextView(activity).apply {
                setTextColor(Color.WHITE)
                text = this@PopLoading.text
            })
        }
        overlay = FrameLayout(activity).apply {
            isClickable = true
            addView(box, FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            content.addView(this, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    /** Removes the overlay; with a context, only when it shows over that context's activity. */
    @JvmOverloads
    fun hide(context: Context? = null) {
        val view = overlay ?: return
        val activity: Activity? = context?.let { OtherUtils.scanForActivity(it) }
        if (activity != null && OtherUtils.scanForActivity(view.context) !== activity) return
        (view.parent as? ViewGroup)?.removeView(view)
        overlay = null
    }
}
