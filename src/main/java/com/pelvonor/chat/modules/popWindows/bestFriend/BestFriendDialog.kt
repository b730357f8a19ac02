/*
 * Shows a pop-up with a background image and the title from a PopBean, and reports which of its
 * buttons was tapped through OnResultInterface before closing. The companion show builds the
 * dialog, sets the listener and shows it under a fixed tag. initView loads the image and title and
 * wires the buttons.
 */
package com.pelvonor.chat.modules.popWindows.bestFriend

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.pelvonor.chat.databinding.DialogBestfriendBinding
import com.pelvonor.chat.modules.popWindows.PopBean
import com.pelvonor.chat.refactor.base.BaseBindingDialogFragment
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.util.ImageLoader

class BestFriendDialog(private val data: PopBean? = null) : BaseBindingDialogFragment<DialogBestfriendBinding>() {
    /**
     * Read at tap time, so it only has to be set before the user taps; while null, taps still
     * close the dialog but report nothing.
     */
    var onResultInterface: OnResultInterface? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A copy the system restores has lost what it shows and whom it tells.
        if (savedInstanceState != null) dismissAllowingStateLoss()
    }

    companion object {
        fun show(data: PopBean?, activity: AppCompatActivity, result: OnResultInterface) {
            BestFriendDialog(data).apply {
                onResultInterface = result
            }.show(activity.supportFragmentManager, "BestFriendDialog")
        }
    }


    interface OnResultInterface {
        fun onResult(type: BestFriendEnum)
    }

    override fun initView() {
        // Without a context the background and title are skipped, but the buttons below are still
        // wired.
        context?.let { context ->
            ImageLoader.displayImage(context, "/assets/app/bestfriend/gxtc_yx_bg3x.png", binding.ivBg)
            // A null data leaves the title as the layout sets it.
            data?.let {
                binding.tvTitle.text= it.title
            }
        }

        // Each result button calls the listener first and then dismisses, so the listener runs
        // while the dialog is still shown.
        binding.tvBtn.onClick {
            onResultInterface?.onResult(BestFriendEnum.VIDEO)
            hide()
        }

        binding.tvVoiceBtn.onClick {
            onResultInterface?.onResult(BestFriendEnum.SOUND)
            hide()
        }

        binding.tvTip.onClick {
            onResultInterface?.onResult(BestFriendEnum.HELP)
            hide()
        }

        // Closing reports no result, so the caller hears nothing for this choice.
        binding.ivClose.onClick {
            hide()
        }

    }

    private fun hide() {
        dismiss()
    }
}
