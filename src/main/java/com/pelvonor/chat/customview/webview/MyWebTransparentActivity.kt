package com.pelvonor.chat.customview.webview

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * A web page shown as a dialog at the bottom of the screen, dialogHeight pixels high (0: the
 * page's own height), over a see-through window (its manifest theme makes it translucent).
 */
class MyWebTransparentActivity : MyWebActivity() {

    companion object {
        fun show(url: String, activity: Activity?, dialogHeight: Int, isExternal: Boolean) {
            start(activity, Intent().putExtra("dialogHeight", dialogHeight), MyWebTransparentActivity::class.java, url, isExternal, null)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        hideTitle()
        (getDefaultContentView().parent as View).setBackgroundColor(Color.TRANSPARENT)
        webView.setBackgroundColor(Color.TRANSPARENT)
        val height = intent.getIntExtra("dialogHeight", 0)
        webView.layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
            if (height > 0) height else ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM)
    }
}
