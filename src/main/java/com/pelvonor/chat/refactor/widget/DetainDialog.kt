/*
 * Shows a dialog with a filtered private photo and its tip text, then tells the listener how it
 * closed. The companion show creates an instance and the instance show stores the listener and
 * photo. Once the view is built, initView binds the clicks and loads the image. onDismiss reports
 * ACTION_BUTTON_CLICKED if the unlock button was tapped and ACTION_DISMISS otherwise, then drops
 * the listener.
 */
package com.pelvonor.chat.refactor.widget

import android.content.DialogInterface
import androidx.fragment.app.FragmentManager
import com.pelvonor.chat.refactor.base.BaseBindingDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.DialogDetainBinding
import com.pelvonor.chat.refactor.model.ChatBack
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.PressEffectUtil

/**
 * 付费二图
 */
class DetainDialog : BaseBindingDialogFragment<DialogDetainBinding>() {

    /**
     * Codes passed to the listener when the dialog closes.
     */
    companion object {
        const val ACTION_DISMISS = -1
        const val ACTION_BUTTON_CLICKED = 0

        fun show(
            manager: FragmentManager,
            photo: ChatBack.Data.PrivatePhoto.ImageData,
            listener: ((Int) -> Unit)? = null
        ) {
            val dialog = DetainDialog()
            dialog.show(manager, photo, listener)
        }
    }

    /**
     * Cleared after the first report, so one dialog reports at most once.
     */
    private var listener: ((Int) -> Unit)? = {}
    private var photo: ChatBack.Data.PrivatePhoto.ImageData? = null
    /**
     * Stays ACTION_DISMISS unless the unlock button changes it before dismissal.
     */
    private var action: Int = ACTION_DISMISS

    override fun initView() {
        binding.detainPrivatePhotoClose.onClick {
            dismiss()
        }
        binding.detainUnlock.onClick {
            // Set before dismiss() so that onDismiss reports the button click rather than a plain
            // close.
            action = ACTION_BUTTON_CLICKED
            dismiss()
        }

        // With no photo, the tip text and image keep their layout defaults.
        photo?.let {
            binding.detainTips.text = it.text
            ImageLoader.displayImage(
                binding.detainPrivatePhoto.context,
                it.filename,
                binding.detainPrivatePhoto,
                false,
                0,
                0,
                "sharpen,160/bright,16/contrast,16/blur,r_50,s_50"
            )
        }

        // Outside taps close the dialog as well, and are reported as ACTION_DISMISS.
        dialog?.setCanceledOnTouchOutside(true)
        PressEffectUtil.addPressEffect(
            binding.detainPrivatePhotoClose,
            binding.detainUnlock
        )
    }

    override fun onDismiss(dialog: DialogInterface) {
        PressEffectUtil.removePressEffect(
            binding.detainPrivatePhotoClose,
            binding.detainUnlock
        )
        // Close button, outside taps and unlock all end here, so this is the single reporting
        // point.
        listener?.invoke(action)
        listener = null
        super.onDismiss(dialog)
    }

    fun show(
        manager: FragmentManager,
        photo: ChatBack.Data.PrivatePhoto.ImageData,
        listener: ((Int) -> Unit)? = null
    ) {
        // super.show only commits a fragment transaction, so the fields assigned next are already
        // set when the view is built.
        super.show(manager, "DetainDialog")
        this.listener = listener
        this.photo = photo
        this.action = ACTION_DISMISS
    }

}
