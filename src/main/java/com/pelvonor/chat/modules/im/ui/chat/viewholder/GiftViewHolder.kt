package com.pelvonor.chat.modules.im.ui.chat.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.modules.im.model.Login
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.util.ImageLoader

/** A gift given or asked for in a bubble: its icon with the side's words and its name under it (the gift page's cell). */
class GiftViewHolder(parent: ViewGroup, longClick: (View, Message, Int) -> Unit) : TextViewHolder(parent, longClick) {

    override fun content(background: Int, color: Int): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gift_grid, binding.leftMessage, false)
        view.setBackgroundResource(background)
        ImageLoader.displayImage(parent.context, message.data?.filename, view.findViewById<ImageView>(R.id.iv_gift))
        view.findViewById<TextView>(R.id.tv_name).apply {
            val words = if (message.uid == Login.uid) message.data?.prefix_text else message.data?.prefix_text_to
            text = "${words.orEmpty()} ${message.data?.name.orEmpty()}".trim()
            setTextColor(color)
        }
        return view
    }
}
