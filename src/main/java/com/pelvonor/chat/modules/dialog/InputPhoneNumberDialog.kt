/*
 * Asks for a phone number in a dialog sized to 85% of the screen width, prefilled with any number
 * passed in. Confirm saves a trimmed 11-character entry through the OpenVipViewModel owned by the
 * passed fragment. Any other entry gets a toast for empty or wrong input instead, and cancel is
 * the base dialog's negative view.
 */
package com.pelvonor.chat.modules.dialog

import android.content.Context
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.DialogInputPhoneNumberBinding
import com.pelvonor.chat.modules.purchase.OpenVIPFragment
import com.pelvonor.chat.modules.purchase.OpenVipViewModel
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.ToastUtils
import com.pelvonor.common.widget.BaseDialog

class InputPhoneNumberDialog(mContext: Context, private val fragment: OpenVIPFragment, phone: String?) : BaseDialog(mContext) {

    init {
        val binding = DialogInputPhoneNumberBinding.inflate(LayoutInflater.from(mContext))

        setBaseContentView(binding.root)
            .setDialogWidth((OtherUtils.getScreenWidth(mContext) * 0.85).toInt())
            .setPositiveView(binding.confirm) {
                val editPhoneStr = binding.editPhone.text.toString().trim()

                // Only the length is checked, not the characters: " 12345678901 " trims to 11 and
                // is saved, while a 10-character entry gets the wrong-number toast.
                if (editPhoneStr.length == 11) {
                    ViewModelProvider(fragment).get(OpenVipViewModel::class.java).savePhone(editPhoneStr)
                } else {
                    if (editPhoneStr.isEmpty()) {
                        ToastUtils.getInstance().showToast(mContext, mContext.getString(R.string.toast_input_phone_num_first))
                    } else {
                        ToastUtils.getInstance().showToast(mContext, context.getString(R.string.toast_wrong_phone_num))
                    }
                }
            }
            .setNegativeView(binding.cancel)

        if (!phone.isNullOrEmpty()) {
            binding.editPhone.setText(phone)
            // Puts the cursor after the prefilled number.
            binding.editPhone.setSelection(phone.length)
        }
    }
}
