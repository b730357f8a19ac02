/*
 * Keeps its items in the base adapter's mDatas. fixDeleteIConState sets every item's showDelete
 * and clears its tick, then redraws. Each bind shows the image, shows the check box only in tidy
 * mode, and ties the box to the item's isChecked. checked reads the result back out of the same
 * items. isSend is stored but not read in this code.
 */
package com.pelvonor.chat.modules.chat.chatupword

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.util.ImageLoader

/**
 * Picture greetings (or own emoji) in a grid. In tidy mode each has a check box; checked gives the
 * ones ticked.
 */
class ChatUpWordsPictureHouseAdapter(activity: Activity, var isSend: Boolean) :
    CommonChatUpWordsHouseAdapter<ChatUpWordsPictureHouseAdapter.ItemViewHolder, ChatUpWordsPictureBean>(activity) {

    /**
     * An item counts only if it is both in tidy mode and ticked. Example: three items with two
     * ticked give 2, and once tidy mode is off they give none.
     */
    val checked: List<ChatUpWordsPictureBean>?
        get() = mDatas.filter { it.showDelete && it.isChecked }

    /** Turns tidy mode (showDelete) on or off for every item; ticks are cleared either way. */
    fun fixDeleteIConState(isSend: Boolean, showDelete: Boolean) {
        this.isSend = isSend
        mDatas.forEach {
            it.showDelete = showDelete
            it.isChecked = false
        }
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        ItemViewHolder(inflater.inflate(R.layout.item_chatup_words_picture_house, parent, false))

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        val item = mDatas[position]
        ImageLoader.displayImage(context, item.content, holder.image)
        holder.check.visibility = if (item.showDelete) View.VISIBLE else View.GONE
        // The listener is detached first because the holder may be recycled. Otherwise setting
        // isChecked would fire the previous item's listener and write this item's state into it.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = item.isChecked
        holder.check.setOnCheckedChangeListener { _, isChecked -> item.isChecked = isChecked }
        // In tidy mode a tap anywhere on the row toggles the box, and the box's listener then
        // updates item.isChecked.
        holder.itemView.setOnClickListener { if (item.showDelete) holder.check.toggle() }
    }

    class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: ImageView = itemView.findViewById(R.id.iv_picture)
        val check: CheckBox = itemView.findViewById(R.id.cb_check)
    }
}
