/*
 * A custom one-button alert built through AlertBuilder. The builder creates the dialog at once and
 * each setter writes straight into its views, so build returns that same instance. The title is
 * hidden when it is null or empty.
 */
package com.pelvonor.chat.modules.widgets

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatDialog
import com.pelvonor.chat.R

/** A message with a title and one button that closes it. Build with AlertDialog.Builder(context). */
class AlertDialog private constructor(context: Context) : AppCompatDialog(context, 0) {

    /**
     * Builder is a function named like a class, so callers can write AlertDialog.Builder(context)
     * while the constructor stays private.
     */
    companion object {
        @JvmStatic
        fun Builder(context: Context) = AlertBuilder(context)
    }

    private val titleView: TextView
    private val messageView: TextView
    private val button: TextView

    init {
        setContentView(R.layout.dialog_alert)
        // The !! fails at once if dialog_alert lacks one of these ids.
        titleView = findViewById(R.id.tv_title)!!
        messageView = findViewById(R.id.tv_message)!!
        button = findViewById(R.id.tv_button)!!
        button.setOnClickListener { dismiss() }
    }

    class AlertBuilder(context: Context) {
        private val dialog = AlertDialog(context)

        fun setTitle(title: String?) = apply {
            dialog.titleView.text = title
            dialog.titleView.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        fun setMessage(message: String?) = apply { dialog.messageView.text = message }

        fun setMessageGravity(gravity: Int) = apply { dialog.messageView.gravity = gravity }

        fun setButtonText(@StringRes text: Int) = apply { dialog.button.setText(text) }

        fun build() = dialog
    }
}
