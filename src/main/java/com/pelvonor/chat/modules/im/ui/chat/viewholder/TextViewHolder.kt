package com.pelvonor.chat.modules.im.ui.chat.viewholder

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.modules.im.model.Login
import com.pelvonor.chat.modules.im.utils.MessageSummary
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.util.ScreenUtil

/**
 * A text message in a bubble; any other kind shows its summary the same way. A subclass shows its
 * kind in place of the bubble (content) and answers a tap on it (onTap).
 */
open class TextViewHolder(parent: ViewGroup, longClick: (View, Message, Int) -> Unit) :
    BaseMessageViewHolder(parent, MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), longClick) {

    override fun onBind(list: List<Message>, message: Message, position: Int, avatar: String, leftVipLevel: String, rightVipLevel: String) {
        super.onBind(list, message, position, avatar, leftVipLevel, rightVipLevel)
        val right = message.uid == Login.uid
        binding.leftPanel.visibility = if (right) View.GONE else View.VISIBLE
        binding.rightPanel.visibility = if (right) View.VISIBLE else View.GONE
        if (right) setRight() else setLeft()
    }

    override fun setLeft() {
        super.setLeft()
        binding.leftMessage.addView(content(R.drawable.bg_chat_bubble_left, Color.BLACK))
        binding.leftMessage.setOnClickListener { onTap(it) }
    }

    override fun setRight() {
        super.setRight()
        binding.rightMessage.addView(content(R.drawable.bg_chat_bubble_right, Color.WHITE))
        binding.rightMessage.setOnClickListener { onTap(it) }
    }

    /** The message's view for the side with this bubble and text colour. */
    protected open fun content(background: Int, color: Int): View = bubble(background, color, MessageSummary.getSummary(message.data))

    /** A tap on the message: nothing for a text. */
    protected open fun onTap(view: View) {}

    protected fun bubble(background: Int, color: Int, content: CharSequence) = TextView(parent.context).apply {
        val padding = ScreenUtil.dp2px(10)
        setPadding(padding, padding, padding, padding)
        setBackgroundResource(background)
        setTextColor(color)
        textSize = 15f
        text = content
    }
}
