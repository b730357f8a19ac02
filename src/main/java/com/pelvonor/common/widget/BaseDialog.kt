package com.pelvonor.common.widget

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.Window
import android.view.WindowManager

/**
 * A dialog built from a content view: a width, a positive view that runs its action (the dialog
 * stays open) and a negative view that closes it.
 */
open class BaseDialog(context: Context) : Dialog(context) {

    private var dialogWidth = WindowManager.LayoutParams.WRAP_CONTENT

    init {
        requestWindowFeature(Window.FEATURE_NO_TITLE)
    }

    fun setBaseContentView(view: View): BaseDialog {
        setContentView(view)
        return this
    }

    fun setDialogWidth(width: Int): BaseDialog {
        dialogWidth = width
        return this
    }

    fun setPositiveView(view: View, action: (View) -> Unit): BaseDialog {
        view.setOnClickListener(action)
        return this
    }

    fun setNegativeView(view: View): BaseDialog {
        view.setOnClickListener { dismiss() }
        return this
    }

    override fun show() {
        super.show()
        window?.setLayout(dialogWidth, WindowManager.LayoutParams.WRAP_CONTENT)
    }
}
