package com.pelvonor.chat.modules.im.ui.chat.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.util.ImageLoader

/** A gift in a bubble: its icon with its name under it (the gift page's cell). */
class GiftViewHolder(parent: ViewGroup, longClick: (View, Message, Int) -> Unit) : TextViewHolder(parent, longClick) {

    override fun content(background: Int, color: Int): View {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_gift_grid, binding.leftMessage, false)
        view.setBackgroundResource(background)
        ImageLoader.displayImage(parent.context, message.data?.filename, view.findViewById<ImageView>(R.id.iv_gift))
        view.findViewById<TextView>(R.id.tv_name).apply {
            text = message.data?.name
            setTextColor(color)
        }
        return view
    }
}
