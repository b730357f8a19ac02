/*
 * The shared instance keeps at most one banner, held in shown and attached to an activity's decor
 * view. show hides any current banner, builds the new one in code, attaches it below the status
 * bar and schedules its own removal. hide detaches whatever shown points to. The delayed removal
 * checks identity, so a timer left from an older banner cannot remove a newer one. Being view
 * work, these calls belong on the main thread.
 */
package com.pelvonor.chat.modules.im.utils

import android.app.Activity
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ScreenUtil

/**
 * The in-app banner of a new message: avatar, nickname and summary at the top of the activity
 * for a few seconds; a tap runs onClick and hides it. A newer banner replaces the shown one.
 */
class PushNoticeView private constructor() {
    private var shown: View? = null

    fun show(activity: Activity, nickname: String?, avatar: String?, summary: CharSequence, onClick: () -> Unit) {
        // The previous banner goes first, even from another activity, since hide removes it from
        // whatever parent it has.
        hide()
        val padding = ScreenUtil.dp2px(12)
        val banner = LinearLayout(activity).apply {
            tag = TAG
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, padding, padding, padding)
            background = GradientDrawable().apply {
                cornerRadius = padding.toFloat()
                setColor(Color.WHITE)
            }
            elevation = padding / 2f
        }
        val icon = ImageView(activity)
        ImageLoader.displayImage(activity, avatar, icon, true)
        banner.addView(icon, LinearLayout.LayoutParams(ScreenUtil.dp2px(40), ScreenUtil.dp2px(40)))
        val texts = LinearLayout(activity).apply { orientation = LinearLayout.VERTICAL; setPadding(padding, 0, 0, 0) }
        texts.addView(TextView(activity).apply { text = nickname; setTextColor(Color.BLACK) })
        texts.addView(TextView(activity).apply { text = summary; maxLines = 1; setTextColor(Color.DKGRAY) })
        banner.addView(texts)
        banner.setOnClickListener {
            // The banner is removed before onClick runs, so it is gone whatever onClick opens.
            hide()
            onClick()
        }
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP)
        // The top margin is the status bar height plus padding, so the banner sits below the
        // status bar.
        params.setMargins(padding, ScreenUtil.getStatusBarHeight() + padding, padding, 0)
        (activity.window.decorView as ViewGroup).addView(banner, params)
        shown = banner
        // After SHOW_MS the banner hides only if it is still the one shown; after a newer show,
        // shown points elsewhere and this does nothing.
        banner.postDelayed({ if (shown === banner) hide() }, SHOW_MS)
    }

    private fun hide() {
        // A banner with no parent is skipped; shown is cleared either way.
        shown?.let { (it.parent as? ViewGroup)?.removeView(it) }
        shown = null
    }

    companion object {
        const val TAG = "PushNoticeView"
        private const val SHOW_MS = 3000L
        /**
         * One instance for the whole app, so each show finds and replaces the banner left by the
         * last one.
         */
        private val instance = PushNoticeView()

        fun getInstance() = instance
    }
}
