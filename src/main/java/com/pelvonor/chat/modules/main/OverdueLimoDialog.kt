/*
 * Dialog fragment that shows a title, tip and icon from an optional pop entry. Its button opens
 * the store for "car" and its cancel icon closes it, and every dismissal runs callbackDismiss.
 */
package com.pelvonor.chat.modules.main

import android.content.DialogInterface

import com.pelvonor.chat.common.H5
import com.pelvonor.chat.databinding.DialogOverdueLimoBinding
import com.pelvonor.chat.refactor.base.BaseBindingDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.model.PopListData
import com.pelvonor.chat.refactor.util.ImageLoader

import kotlin.Unit

class OverdueLimoDialog(
    private var popIndex: PopListData.Data?,
    private val callbackDismiss: () -> Unit
    ) : BaseBindingDialogFragment<DialogOverdueLimoBinding>() {
    override fun initView() {

        binding.tvBtnShow.onClick {
            H5.store("car")
            dismiss()
        }

        binding.ivCancel.onClick {
            dismiss()
        }

        // When popIndex is null, the title, tip and image keep their layout defaults.
        popIndex?.apply {
            binding.apply {
                tvTitle.text = title
                tvTip.text = text
            }
            // The icon loads only while the fragment has a context.
            context?.let {
                ImageLoader.displayImage(it,icon,binding.ivLimo,false)
            }
        }
    }

    /**
     * Runs on every dismissal, whether from the button, the cancel icon or elsewhere.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        callbackDismiss()
    }

}
