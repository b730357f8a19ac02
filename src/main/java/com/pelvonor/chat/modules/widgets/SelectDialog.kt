/*
 * Wraps the refactor SelectDialog behind a builder. Each setter forwards to the wrapped builder,
 * and the button texts are also kept here so they can be passed to the listener. Actions other
 * than the two button clicks are ignored.
 */
package com.pelvonor.chat.modules.widgets

import android.content.Context

/**
 * A two-button dialog whose listener is told 1 for the positive button and 0 for the negative
 * one, with the button's text; closing it otherwise tells nothing. It is drawn by the refactor
 * module's SelectDialog.
 */
class SelectDialog private constructor(private val dialog: com.pelvonor.chat.refactor.widget.SelectDialog) {

    fun interface OnSelectedListener {
        fun onSelected(index: Int, text: String)
    }

    fun show() = dialog.show()

    class Builder(context: Context) {
        private val builder = com.pelvonor.chat.refactor.widget.SelectDialog.Builder(context)
        // Empty until its setter runs, so a tap on a button whose text was never set passes an
        // empty string.
        private var positiveText = ""
        private var negativeText = ""
        private var listener: OnSelectedListener? = null

        fun setTitle(title: String) = apply { builder.setTitle(title, false) }

        fun setMessage(message: String) = apply { builder.setMessage(message) }

        fun setPositiveButtonText(text: String) = apply {
            positiveText = text
            builder.setPositiveButtonText(text)
        }

        fun setNegativeButtonText(text: String) = apply {
            negativeText = text
            builder.setNegativeButtonText(text)
        }

        // Read when a button is pressed rather than at build time, so the latest listener set on
        // this builder is the one told.
        fun setOnSelectedListener(listener: OnSelectedListener) = apply { this.listener = listener }

        fun build(): SelectDialog {
            // The wrapped builder's listener is installed only here, so the listener is wired up
            // only through build.
            builder.setListener { action, _ ->
                when (action) {
                    com.pelvonor.chat.refactor.widget.SelectDialog.ACTION_POSITIVE_BUTTON_CLICKED -> listener?.onSelected(1, positiveText)
                    com.pelvonor.chat.refactor.widget.SelectDialog.ACTION_NEGATIVE_BUTTON_CLICKED -> listener?.onSelected(0, negativeText)
                }
            }
            return SelectDialog(builder.build())
        }
    }
}
