/*
 * Builds its layout in code on creation: a centered title, the message, and a row of two
 * equal-width buttons that forward taps to callback. setTitle and setMessage only store text, so
 * they must be called before the dialog is first shown, when onCreate reads them.
 */
package com.pelvonor.chat.refactor.module.rongim

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import com.pelvonor.chat.R

/** A notice with a title, a message and two buttons; the callback hears which one was tapped. */
class InformationDialog(context: Context) : Dialog(context) {

    interface ConfirmListener {
        fun onLeft()

        fun onRight()
    }

    var callback: ConfirmListener? = null
    private var title: CharSequence? = null
    private var message: String = ""

    /**
     * The title goes only into the layout's first TextView, not into a window title.
     */
    override fun setTitle(title: CharSequence?) {
        this.title = title
    }

    fun setMessage(message: String) {
        this.message = message
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val padding = (16 * context.resources.displayMetrics.density).toInt()
        val layout = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(padding, padding, padding, padding)
            setBackgroundResource(R.drawable.bg_pop_confirm)
        }
        layout.addView(TextView(context).apply { text = title; textSize = 17f; gravity = Gravity.CENTER })
        layout.addView(TextView(context).apply { text = message; setPadding(0, padding, 0, padding) })
        val buttons = LinearLayout(context)
        // Width 0 with weight 1 splits the row evenly between the two buttons, and -2 is
        // WRAP_CONTENT for the height.
        buttons.addView(button(R.string.information_dialog_left) { callback?.onLeft() }, LinearLayout.LayoutParams(0, -2, 1f))
        buttons.addView(button(R.string.information_dialog_right) { callback?.onRight() }, LinearLayout.LayoutParams(0, -2, 1f))
        layout.addView(buttons)
        setContentView(layout)
    }

    private fun button(textId: Int, onClick: () -> Unit) = TextView(context).apply {
        setText(textId)
        gravity = Gravity.CENTER
        setPadding(0, 24, 0, 24)
        // A tap does not dismiss the dialog, and with no callback set it does nothing.
        setOnClickListener { onClick() }
    }
}
