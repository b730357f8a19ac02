/*
 * Shows or hides itself by asking the connectivity service whether the active network is
 * connected. It asks at creation, on attach and on each connectivity broadcast. The receiver is
 * registered on attach and unregistered on detach, so the two calls stay paired.
 */
package com.pelvonor.chat.refactor.widget

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.util.AttributeSet
import android.view.Gravity
import androidx.appcompat.widget.AppCompatTextView
import com.pelvonor.chat.refactor.R

/**
 * A tip bar that is shown while the device has no network connection and hidden otherwise; it
 * follows connectivity changes while attached to a window.
 */
class NoNetworkTipsView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) = update()
    }

    init {
        // Text from the layout is kept; the default tip only fills an empty one.
        if (text.isNullOrEmpty()) setText(R.string.widget_no_network)
        gravity = Gravity.CENTER
        update()
    }

    @Suppress("DEPRECATION")
    private fun update() {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // No active network counts as offline, so the bar is shown.
        visibility = if (manager.activeNetworkInfo?.isConnected == true) GONE else VISIBLE
    }

    @Suppress("DEPRECATION")
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        context.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        // Connectivity may have changed while the view was detached and received no broadcasts.
        update()
    }

    override fun onDetachedFromWindow() {
        context.unregisterReceiver(receiver)
        super.onDetachedFromWindow()
    }
}
