/*
 * Shows a two-button prompt whose title and tip text come from a PopIndex, and joins the fan club
 * of data.action.toUid when the user confirms. Callers open it through the companion show method.
 * Either button closes the dialog, and onDismiss then runs the optional callback and removes the
 * press effects that initView added.
 */
package com.pelvonor.chat.modules.main

import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.fragment.app.FragmentManager
import com.pelvonor.chat.databinding.DialogAddFansGroupBinding
import com.pelvonor.chat.modules.firstrecharge1yuan.joinFansClub
import com.pelvonor.chat.refactor.base.BaseBindingDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.model.PopIndex
import com.pelvonor.chat.utils.FontsUtil
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.PressEffectUtil

class AddFansGroupDialog(
    val data: PopIndex = PopIndex(),
    var dismiss: (() -> Unit)? = null
) : BaseBindingDialogFragment<DialogAddFansGroupBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy the system restores has lost what it shows and whom it tells.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    companion object {
        @JvmOverloads
        fun show(manager: FragmentManager, data: PopIndex, dismiss: (() -> Unit)? = null) {
            // Nothing is shown while isFastDoubleClick reports true, so a repeat tap that it flags
            // opens no second copy under the same tag.
            if (!OtherUtils.isFastDoubleClick())
                AddFansGroupDialog(data, dismiss).show(manager, "AddFansGroupDialog")
        }
    }

    override fun initView() {
        binding.tvTitle.typeface = FontsUtil.getCenturyGothicBold()
        binding.btnNo.onClick { doDismiss() }
        binding.btnYes.onClick {
            doDismiss()
            // The dialog is asked to close before the join call starts, and the uid comes from the
            // PopIndex given to show.
            joinFansClub(data.action.toUid)
        }
        PressEffectUtil.addPressEffect(binding.btnNo, binding.btnYes)
        binding.tvTitle.text = data.title
        binding.tvTips.text = data.text
    }


    override fun touchOutCancel(): Boolean {
        return false
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismiss?.invoke()
        PressEffectUtil.removePressEffect(binding.btnNo, binding.btnYes)
    }

    private fun doDismiss() {
        // This call resolves to the fragment's own dismiss method, not the nullable dismiss
        // property. The property is invoked later, from onDismiss.
        dismiss()
    }
}
