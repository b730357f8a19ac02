package com.pelvonor.chat.modules.widgets

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import android.view.Window
import androidx.appcompat.app.AppCompatDialog
import com.pelvonor.chat.databinding.DialogPopMessageBinding
import com.pelvonor.chat.refactor.base.BaseBindingDialogFragment

/** A plain dialog: a title, a text and one button that runs onButton and closes it. */
open class MessageDialog(context: Context) : AppCompatDialog(context) {
    val binding = DialogPopMessageBinding.inflate(layoutInflater)

    init {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE)
        setContentView(binding.root)
    }

    fun setMessage(title: CharSequence?, text: CharSequence?, button: CharSequence? = null, onButton: () -> Unit = {}) {
        showMessage(binding, title, text, button) {
            onButton()
            dismiss()
        }
    }
}

/**
 * The same as a dialog fragment: onButton runs before it closes, onClose whenever it closes.
 */
open class MessageDialogFragment(
    private val title: CharSequence? = null,
    private val text: CharSequence? = null,
    private val button: CharSequence? = null,
    var onButton: () -> Unit = {},
    var onClose: (() -> Unit)? = null
) : BaseBindingDialogFragment<DialogPopMessageBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy the system restores has lost what it shows and whom it tells.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun touchOutCancel(): Boolean = true

    override fun initView() {
        showMessage(binding, title, text, button) {
            onButton()
            dismiss()
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        onClose?.invoke()
    }
}

private fun showMessage(binding: DialogPopMessageBinding, title: CharSequence?, text: CharSequence?, button: CharSequence?, onButton: () -> Unit) {
    binding.tvPopTitle.text = title
    binding.tvPopTitle.visibility = if (title.isNullOrEmpty()) View.GONE else View.VISIBLE
    binding.tvPopText.text = text
    if (!button.isNullOrEmpty()) binding.tvPopBtn.text = button
    binding.tvPopBtn.setOnClickListener { onButton() }
}
