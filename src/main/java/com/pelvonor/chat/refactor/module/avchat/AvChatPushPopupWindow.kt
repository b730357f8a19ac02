/*
 * Shows an incoming speed-dating call as a popup across the top of the screen, filled from a
 * SpeedDatingInfo, with accept and refuse callbacks. Building it registers a receiver for
 * "end_dating" messages that shows a toast and dismisses the popup. Any dismissal unregisters that
 * receiver. show() attaches to the top activity's window.
 */
package com.pelvonor.chat.refactor.module.avchat

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupWindow

import com.pelvonor.chat.refactor.R
import com.pelvonor.chat.refactor.base.ActivityList
import com.pelvonor.chat.refactor.base.onClick
import com.pelvonor.chat.refactor.databinding.PopupAvChatPushBinding
import com.pelvonor.chat.refactor.model.SpeedDatingInfo
import com.pelvonor.chat.refactor.net.msgservice.MsgCenter
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ToastUtils

import org.json.JSONObject

class AvChatPushPopupWindow(
    val context: Context,
    speedDatingInfo: SpeedDatingInfo?
) : PopupWindow() {

    //接受
    var onAcceptListener: ((Boolean) -> Unit)? = null

    //拒绝
    var onRefuseListener: ((Boolean) -> Unit)? = null


    /**
     * All three arguments are ignored, so any "end_dating" message closes the popup.
     */
    private val msgReceiver: (String, String, JSONObject) -> Boolean = { _, _, _ ->
        //对方取消了
        ToastUtils.showToast(R.string.chat_remote_is_cancel)
        dismiss()
        true
    }


    init {
        MsgCenter.registerMsgReceiver(msgReceiver, "end_dating")
        val layoutInflater = LayoutInflater.from(context)
        val binding = PopupAvChatPushBinding.inflate(layoutInflater)

        // Tapping the whole layout or the call button accepts, but neither dismisses the popup
        // here, unlike the cancel icon.
        onClick(binding.clLayout) {
            onAcceptListener?.invoke(true)
        }

        onClick(binding.tvBtnCall) {
            onAcceptListener?.invoke(true)
        }

        onClick(binding.ivCancel) {
            // Dismissing first unregisters the receiver before the refuse callback runs.
            dismiss()
            onRefuseListener?.invoke(true)
        }


        speedDatingInfo?.let {
            // This is set during construction, even if the popup is never shown.
            AVChatManager.beCalledId = speedDatingInfo.uid //设置对方的account_id

            binding.gender.setGenderAge("2", speedDatingInfo.age.toString(), 1)
            binding.tvNickname.text = speedDatingInfo.nickname

            val avatar = speedDatingInfo.avatar
            ImageLoader.displayImage(context, avatar, binding.ivAvatar, 168, 168)

            // A non-empty cover replaces the sized avatar in the same view; otherwise the avatar
            // is loaded again without a size.
            if (speedDatingInfo.datingCover.isNotEmpty()) {
                ImageLoader.displayImage(
                    context,
                    speedDatingInfo.datingCover,
                    binding.ivAvatar,
                    false
                )
            } else {
                ImageLoader.displayImage(context, avatar, binding.ivAvatar, false)
            }
        }


        contentView = binding.root
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        animationStyle = R.style.UniversalDialogAnimationStyle
        // Outside touches dismiss, which also runs the dismiss listener below.
        isOutsideTouchable = true


        setOnDismissListener {
            MsgCenter.unRegisterMsgReceiver(msgReceiver)
        }
    }


    fun show() {
        // With no top activity nothing is shown and the dismiss listener never fires, so the
        // receiver is removed here instead.
        ActivityList.getTopActivity()?.let {  showAtLocation(it.window.decorView, Gravity.TOP, 0, 0) }
            ?: MsgCenter.unRegisterMsgReceiver(msgReceiver)
    }
}
