/*
 * Shows a pop-up offering to send the gift held in a NewRequireBestFriendBean, with the gift's
 * image and a line built from its name and price. The choice is reported through
 * OnResultInterface. The companion show builds the dialog, sets the listener and shows it under a
 * fixed tag. The send button is wired only when both a context and data exist. Help reports a null
 * gift, and close reports nothing.
 */
package com.pelvonor.chat.modules.popWindows.bestFriend

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.DialogRequireBestfriendBinding
import com.pelvonor.chat.refactor.base.BaseBindingDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.util.ImageLoader

class NewRequireBestFriendDialog(private val data: NewRequireBestFriendBean? = null) : BaseBindingDialogFragment<DialogRequireBestfriendBinding>() {

    companion object {
        fun show(activity: AppCompatActivity, bean: NewRequireBestFriendBean, result: OnResultInterface) {
            with(NewRequireBestFriendDialog(bean)) {
                onResultInterface = result
                show(activity.supportFragmentManager, "NewRequireBestFriendDialog")
            }

        }
    }

    interface OnResultInterface {
        /**
         * bean is the gift for SEND_GIFT and null for HELP, so implementers must handle null.
         */
        fun onResult(bean: NewRequireBestFriendGiftBean?, type: NewRequireBestFriendEnum)
    }

    var onResultInterface: OnResultInterface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy the system restores has lost what it shows and whom it tells.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    override fun initView() {
        context?.let { context ->
            ImageLoader.displayImage(context, "/assets/app/bestfriend/gxtc_yx_bg3x.png", binding.ivBg)

            data?.let { data ->
                data.gift.uid = data.uid
                ImageLoader.displayImage(context, data.gift.filename, binding.ivGift)
                // The name and price fill the string's placeholders in that order, so the
                // resource's placeholders must expect the same order and types.
                binding.tvGiftDesc.text = String.format(resources.getString(R.string.bestfriend_send_gift_info), data.gift.name, data.gift.price)

                // Wired inside both lets, so without a context or data the send button does
                // nothing.
                binding.tvBtn.onClick {
                    onResultInterface?.onResult(data.gift, NewRequireBestFriendEnum.SEND_GIFT)
                    dismiss()
                }
            }
        }

        // Dismisses without calling the listener.
        binding.ivClose.onClick {
            hide()
        }

        binding.tvTip.onClick {
            onResultInterface?.onResult(null, NewRequireBestFriendEnum.HELP)
            hide()
        }
    }

    private fun hide() {
        dismiss()
    }
}
