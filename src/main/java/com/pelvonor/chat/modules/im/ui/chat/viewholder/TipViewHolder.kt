/*
 * Renders a centred system line for a chat message by hiding both the left and right panels and
 * showing only systemMessage. setView picks one of three styles in order: a recall notice when
 * data.isRecallMessage is true, then a VIP prompt when isShowVipTip is true, and otherwise a
 * general notice parsed from the message data. The recall and VIP branches build their text
 * through addClick, which makes one phrase tappable and switches the view to LinkMovementMethod.
 * The general branch builds its spannable through NoticeText and sets ClickableMovementMethod.
 * Each branch sets background, colour and size itself, so a reused holder does not keep the
 * previous style.
 */
package com.pelvonor.chat.modules.im.ui.chat.viewholder

import android.text.Html
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvonor.chat.R
import com.pelvonor.chat.common.H5
import com.pelvonor.chat.customview.ClickableMovementMethod
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.modules.im.model.NoticeText
import com.pelvonor.chat.modules.im.repository.MessageRepository
import com.pelvonor.chat.modules.im.ui.chat.ChatActivity
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.manager.PreferenceManager
import com.pelvonor.chat.refactor.module.rongim.DataType
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.utils.JSONUtil
import com.pelvonor.chat.utils.resToColor
import com.pelvonor.chat.utils.resToString

class TipViewHolder(parent: ViewGroup) :
    BaseMessageViewHolder(parent, MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), null) {

    override fun onBind(
        messageList: List<Message>,
        message: Message,
        position: Int,
        avatar: String,
        leftVipLevel: String,
        rightVipLevel: String
    ) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        setView()
    }

    private fun setView() {
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.GONE

        // Recall takes priority over the VIP flag, and null data falls through to defaultHandle.
        if (message.data?.isRecallMessage == true) {
            recallHandle()
        } else if (message.data?.isShowVipTip == true) {
            showVipTipHandle()
        } else {
            defaultHandle()
        }
        binding.systemMessage.visibility = View.VISIBLE
    }

    private fun defaultHandle() {
        binding.systemMessage.setBackgroundResource(R.drawable.bg_chat_tip_shape)
        binding.systemMessage.setTextColor(resToColor(R.color.white))
        binding.systemMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        // The message data is serialised to JSON and re-parsed as NoticeText; any exception during
        // this leaves noticeText null and the text empty.
        val noticeText: NoticeText? = try {
                    NoticeText(JSONUtil.toJSON(message.data))
                } catch (e: Exception) {
                    null
                }
        if(noticeText != null){
            // A blank imgUrl skips image loading. Otherwise the text is set inside the load
            // callback, and a null result gives the same text without the image.
            if (noticeText.imgUrl.trim().isEmpty()) {
                binding.systemMessage.text = noticeText.getSpannableString(parent.context, null, R.color.blue) ?: ""
            }else{
                ImageLoader.loadImage(parent.context, noticeText.imgUrl) {
                    if (it != null) {
                        binding.systemMessage.text = noticeText.getSpannableString(parent.context, it, R.color.blue) ?: ""
                    }else{
                        binding.systemMessage.text = noticeText.getSpannableString(parent.context, null, R.color.blue) ?: ""
                    }
                }
            }
        }
        else{
            binding.systemMessage.text = Html.fromHtml("")
        }
        // Lets the clickable spans inside the NoticeText string respond to taps.
        binding.systemMessage.movementMethod = ClickableMovementMethod.getInstance()

    }

    private fun recallHandle() {
        binding.systemMessage.setBackgroundResource(R.drawable.bg_chat_recall_shape)
        binding.systemMessage.setTextColor(resToColor(R.color.gray_1))
        binding.systemMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 10f)
        // The recalled message is rebuilt from the custom JSON string; inside this block, message
        // refers to that rebuilt message, not the holder's.
        message.data?.custom?.let {
            val message = MessageRepository.getInstance().getMessageByJson(it,0)
            // Compares against the stored user id as a string, so only the original sender sees
            // the "me" wording.
            if (message.uid == PreferenceManager.getInstance().getUserId().toString()) {
                val showMsg = resToString(R.string.withdrew_message_me)
                // Only a recalled text message offers re-edit, which puts its content back into
                // the ChatActivity input; other types show the plain notice.
                if (message.data?.data_type == DataType.TEXT.value) {
                    addClick(
                        "$showMsg ${resToString(R.string.re_edit)}",
                        resToString(R.string.re_edit)
                    ) {
                        // The callback acts only when the root view's context is a ChatActivity.
                        if ( binding.root.context != null && binding.root.context is ChatActivity) {
                            (binding.root.context as ChatActivity).setInputText(
                                message.data?.content ?: ""
                            )
                        }
                    }
                } else {
                    binding.systemMessage.text = showMsg
                }
            } else {
                binding.systemMessage.text =
                     resToString(R.string.withdrew_mesage_others)
            }
        }
    }

    private fun showVipTipHandle() {
        binding.systemMessage.setBackgroundResource(R.drawable.bg_chat_tip_shape)
        binding.systemMessage.setTextColor(resToColor(R.color.white))
        binding.systemMessage.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f)
        // The open_vip phrase is underlined and drawn in click_color_blue_66C7FE; tapping it opens
        // the store page with "vip".
        addClick(
            "${ resToString(R.string.open_vip)} ${ resToString(R.string.show_read_state)}",
            resToString(R.string.open_vip), true,resToColor(R.color.click_color_blue_66C7FE)
        ) {
            H5.store("vip")
        }
    }

    private fun addClick(
        content: String,
        clickContent: String,
        showLine: Boolean = false,
        clickColor: Int = resToColor(R.color.click_color_blue),
        callback: () -> Unit
    ) {
        val spanStr = SpannableString(content)
        // The span covers the first occurrence of clickContent; for example, content "Open VIP to
        // see read state" with clickContent "Open VIP" gives start 0 and end 8.
        val start = content.indexOf(clickContent)
        val end = start + clickContent.length
        spanStr.setSpan(object : ClickableSpan() {
            override fun onClick(widget: View) {
                callback()
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                // The linked phrase is always drawn in fake bold, while its colour and underline
                // come from the arguments.
                ds.isFakeBoldText = true
                //设置color
                ds.color = clickColor
                //设置是否有下划线
                ds.isUnderlineText = showLine
            }
        }, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        // LinkMovementMethod is needed for ClickableSpan.onClick to receive taps; it replaces any
        // movement method left over from defaultHandle.
        binding.systemMessage.movementMethod = LinkMovementMethod.getInstance()
        binding.systemMessage.text = spanStr
    }
}
