package com.pelvonor.chat.modules.im.ui.chat.viewholder

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.modules.im.model.Login
import com.pelvonor.chat.modules.im.ui.chat.LongClickPopWindow
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.im.MessageState
import com.pelvonor.chat.refactor.module.rongim.DataType
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.ScreenUtil

/**
 * One row of the chat (MessageItemBinding). A subclass fills the left or right message panel in
 * setLeft/setRight, which first empty the panel and show the avatar. A long press on a panel
 * reports the message and the LongClickPopWindow items it offers.
 */
open class BaseMessageViewHolder(
    val parent: ViewGroup,
    val binding: MessageItemBinding,
    private val longClick: ((View, Message, Int) -> Unit)?
) : RecyclerView.ViewHolder(binding.root) {

    lateinit var message: Message
    private var avatar = ""
    private var rightVipLevel = "0"
    val imageMaxEdge = ScreenUtil.dp2px(150)
    val imageMinEdge = ScreenUtil.dp2px(80)

    init {
        listOf(binding.leftMessage, binding.rightMessage).forEach { panel ->
            panel.setOnLongClickListener { view ->
                longClick?.invoke(view, message, menuMode())
                longClick != null
            }
        }
    }

    open fun onBind(list: List<Message>, message: Message, position: Int, avatar: String, leftVipLevel: String, rightVipLevel: String) {
        this.message = message
        this.avatar = avatar
        this.rightVipLevel = rightVipLevel
        binding.systemMessage.visibility = View.GONE
    }

    open fun onBindPayloads(message: Message, avatar: String, leftVipLevel: String, rightVipLevel: String) {
        this.message = message
        this.avatar = avatar
        this.rightVipLevel = rightVipLevel
    }

    open fun setLeft() {
        binding.leftMessage.removeAllViews()
        ImageLoader.displayImage(binding.leftAvatar.context, avatar, binding.leftAvatar, true)
    }

    open fun setRight() {
        binding.rightMessage.removeAllViews()
        ImageLoader.displayImage(binding.rightAvatar.context, Login.avatar, binding.rightAvatar, true)
        setRightPayloads()
    }

    fun setLeftPayloads() {
        binding.sendError.visibility = View.GONE
    }

    fun setRightPayloads() {
        binding.sendError.visibility = if (message.state == MessageState.FAILURE.ordinal) View.VISIBLE else View.GONE
        // Members (VIP level above 0) see which of their messages were read; others get the VIP tip.
        val read = message.state == MessageState.READ.ordinal && (rightVipLevel.toIntOrNull() ?: 0) > 0
        binding.root.findViewById<View>(R.id.readState).visibility = if (read) View.VISIBLE else View.GONE
    }

    /** Delete always; copy for text; add-to-emoji for pictures; recall for own sent ones; resend for failed ones. */
    private fun menuMode(): Int {
        val type = message.data?.data_type
        var mode = LongClickPopWindow.DELETE
        if (type == DataType.TEXT.value) mode = mode or LongClickPopWindow.COPY
        if (type == DataType.EMOTION.value || type == DataType.GIF_FACE.value) mode = mode or LongClickPopWindow.ADD_FACE
        if (message.uid == Login.uid && message.sdk_id > 0) {
            mode = mode or if (message.state == MessageState.FAILURE.ordinal) LongClickPopWindow.REPEAT else LongClickPopWindow.RECALL
        }
        return mode
    }
}
