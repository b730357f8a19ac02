/*
 * Builds a confirm dialog from an inflated view binding and reports how it closed through one
 * callback. Callers configure it through Builder, whose setters forward to the dialog's own
 * setters, then call build() and show(). The action field records which button was pressed.
 * dismiss() passes that action and the do-not-remind checkbox state to the listener, then resets
 * the action. show() also resets it, so an earlier choice is not reported again. Press effects are
 * added in show() and removed in dismiss().
 */
package com.pelvonor.chat.refactor.widget

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatDialog
import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.DialogStyle
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.base.setWindowAttributes
import com.pelvonor.chat.refactor.databinding.DialogUniversalBinding
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.PressEffectUtil

/**
 * 带确定/取消按钮的通用对话框
 */
class SelectDialog private constructor(context: Context) : AppCompatDialog(context, 0) {

    /**
     * Codes passed as the listener's first argument. -1 means the dialog closed without a button
     * press, for example a tap on the content layout.
     */
    companion object {
        const val ACTION_DISMISS = -1
        const val ACTION_POSITIVE_BUTTON_CLICKED = 0
        const val ACTION_NEGATIVE_BUTTON_CLICKED = 1
    }

    private val binding = DialogUniversalBinding.inflate(layoutInflater)
    /**
     * Starts as a no-op, so dismiss() can call it without a null check.
     */
    private var listener: (Int, Boolean) -> Unit = { _, _ -> }
    private var action = ACTION_DISMISS
    /**
     * Mirrors the flag given to setCancelable, because the content-layout tap handler needs to
     * read it. It starts as true.
     */
    private var cancelable = true

    init {
        setWindowAttributes(DialogStyle.STYLE_NORMAL_DIALOG)
        // Assigned after setWindowAttributes, so the dialog spans the full screen width.
        window!!.attributes.width = WindowManager.LayoutParams.MATCH_PARENT
        // The window draws no background of its own, so all visible chrome comes from the layout,
        // over a 40% dim.
        window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        window!!.setDimAmount(0.4f)
        setContentView(binding.root)
        binding.positiveButton.setText(R.string.ok)
        binding.negativeButton.setText(R.string.cancel)
        // The action stays at -1 here, so the listener receives ACTION_DISMISS.
        binding.contentLayout.onClick {
            if (cancelable) dismiss()
        }
        binding.positiveButton.onClick {
            action = ACTION_POSITIVE_BUTTON_CLICKED
            dismiss()
        }
        binding.negativeButton.onClick {
            action = ACTION_NEGATIVE_BUTTON_CLICKED
            dismiss()
        }
    }

    override fun show() {
        super.show()
        PressEffectUtil.addPressEffect(binding.positiveButton, binding.negativeButton)
        // Reset after super.show(), so a value left over from a previous showing is cleared.
        action = ACTION_DISMISS
    }

    override fun dismiss() {
        // The isShowing guard lets the listener fire at most once per showing, even if dismiss()
        // is called repeatedly. The listener runs before the reset, so it sees the recorded
        // action.
        if (isShowing) {
            super.dismiss()
            listener(action, binding.noPrompt.isChecked)
            action = ACTION_DISMISS
            PressEffectUtil.removePressEffect(binding.positiveButton, binding.negativeButton)
        }
    }

    override fun setCancelable(flag: Boolean) {
        super.setCancelable(flag)
        cancelable = flag
    }

    /**
     * A null or empty title hides the view entirely.
     */
    fun setTitle(title: CharSequence?, singleLine: Boolean) {
        binding.alertTitle.isSingleLine = singleLine
        binding.alertTitle.text = title
        binding.alertTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    }

    fun setTitle(titleId: Int, singleLine: Boolean) {
        setTitle(context.getString(titleId), singleLine)
    }

    fun setImageURI(uri: String) {
        ImageLoader.displayImage(context, uri, binding.alertImg)
        // The uri is still handed to ImageLoader when empty; only the visibility depends on
        // emptiness.
        binding.alertImg.visibility = if (uri.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setImageURI(resId: Int) {
        binding.alertImg.setImageResource(resId)
        // A resource id of 0 hides the image.
        binding.alertImg.visibility = if (resId == 0) View.GONE else View.VISIBLE
    }

    fun setMessage(message: CharSequence) {
        binding.alertMessage.text = message
        binding.alertMessage.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setMessage(message: CharSequence, tf: Typeface) {
        binding.alertMessage.typeface = tf
        binding.alertMessage.text = message
        binding.alertMessage.visibility = if (message.isEmpty()) View.GONE else View.VISIBLE
    }

    fun setMessage(messageId: Int) {
        setMessage(context.getString(messageId))
    }

    fun setPositiveButtonText(text: CharSequence) {
        binding.positiveButton.text = text
    }

    fun setPositiveButtonText(textId: Int) {
        setPositiveButtonText(context.getString(textId))
    }

    fun setNegativeButtonText(text: CharSequence) {
        binding.negativeButton.text = text
    }

    fun setNegativeButtonText(textId: Int) {
        setNegativeButtonText(context.getString(textId))
    }

    fun setMessageGravity(gravity: Int) {
        binding.alertMessage.gravity = gravity
    }

    /**
     * The checked state goes to the listener even when the checkbox is hidden.
     */
    fun showDoNotRemindAgain(show: Boolean, checked: Boolean) {
        binding.noPrompt.visibility = if (show) View.VISIBLE else View.GONE
        binding.noPrompt.isChecked = checked
    }

    fun setListener(listener: (Int, Boolean) -> Unit) {
        this.listener = listener
    }

    class Builder(
        context: Context
    ) {

        /**
         * Created eagerly in the constructor, so build() returns the same dialog instance every
         * time it is called.
         */
        private val dialog: SelectDialog = SelectDialog(context)

        fun build() = dialog

        /**
         * The one-argument title setters default to a single-line title.
         */
        fun setTitle(title: CharSequence): Builder = setTitle(title, true)

        fun setTitle(titleId: Int): Builder = setTitle(titleId, true)

        /**
         * apply configures the dialog, and let { this } discards it to return the builder for
         * chaining.
         */
        fun setTitle(title: CharSequence, singleLine: Boolean) = dialog.apply {
            setTitle(title, singleLine)
        }.let { this }

        fun setTitle(titleId: Int, singleLine: Boolean) = dialog.apply {
            setTitle(titleId, singleLine)
        }.let { this }

        fun setImageURI(resId: Int) = dialog.apply {
            setImageURI(resId)
        }.let { this }

        fun setImageURI(uri: String) = dialog.apply {
            setImageURI(uri)
        }.let { this }

        fun setMessage(message: CharSequence) = dialog.apply {
            setMessage(message)
        }.let { this }

        fun setMessage(message: CharSequence, tf: Typeface) = dialog.apply {
            setMessage(message, tf)
        }.let { this }

        fun setMessage(messageId: Int) = dialog.apply {
            setMessage(messageId)
        }.let { this }

        fun setPositiveButtonText(text: CharSequence) = dialog.apply {
            setPositiveButtonText(text)
        }.let { this }

        fun setPositiveButtonText(textId: Int) = dialog.apply {
            setPositiveButtonText(textId)
        }.let { this }

        fun setNegativeButtonText(text: CharSequence) = dialog.apply {
            setNegativeButtonText(text)
        }.let { this }

        fun setNegativeButtonText(textId: Int) = dialog.apply {
            setNegativeButtonText(textId)
        }.let { this }

        fun setCancelable(flag: Boolean) = dialog.apply {
            setCancelable(flag)
        }.let { this }

        fun setMessageGravity(gravity: Int) = dialog.apply {
            setMessageGravity(gravity)
        }.let { this }

        fun showDoNotRemindAgain(show: Boolean, checked: Boolean) = dialog.apply {
            showDoNotRemindAgain(show, checked)
        }.let { this }

        /**
         * checked reports whether the do-not-remind box was ticked when the dialog closed.
         */
        fun setListener(listener: (action: Int, checked: Boolean) -> Unit) = dialog.apply {
            setListener(listener)
        }.let { this }
    }
}
