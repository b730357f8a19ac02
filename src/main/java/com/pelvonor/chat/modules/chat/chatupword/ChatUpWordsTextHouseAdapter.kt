/*
 * Binds a list of text greetings into rows that show the text, a review-state label, and delete
 * and send buttons. Button clicks are not handled here: each one passes the row position and the
 * item, serialized to JSON with Gson, to greetingClickInterface. showDeleteState switches every
 * item into or out of delete mode. Binding then shows the delete button and hides the state label.
 */
package com.pelvonor.chat.modules.chat.chatupword

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import com.pelvonor.chat.R
import com.pelvonor.chat.refactor.base.onClick

class ChatUpWordsTextHouseAdapter(context: Context,var isSend:Boolean) : CommonChatUpWordsHouseAdapter<ChatUpWordsTextHouseAdapter.ItemViewHolder, ChatUpWordsTextBean>(context){

    var greetingClickInterface: GreetingClickInterface? = null

    /**
     * Sets the flag on each item in mDatas and refreshes each row one by one, so the next bind
     * shows or hides that row's delete button.
     */
    fun showDeleteState(showDelete: Boolean) {
        for (i in 0 until mDatas.size) {
            var chatItemModel = mDatas[i]
            chatItemModel.isShowDelete = showDelete
            notifyItemChangeds(i,chatItemModel)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
        return ItemViewHolder(inflater.inflate(R.layout.item_chatup_words_text_house, parent, false) )
    }

    override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
        // The listeners capture the position given at bind time and read mDatas when clicked.
        holder.tvUnderReviewDelete.onClick {
            greetingClickInterface?.deleteItem(position,Gson().toJson(mDatas[position]))
        }

        holder.tvUnderReviewSend.onClick {
            greetingClickInterface?.sendItem(position,Gson().toJson(mDatas[position]))
        }

        holder.tvUnderReviewDelete.visibility = if (mDatas[position].isShowDelete) View.VISIBLE else View.GONE
        holder.tvTextUnderReview.text = mDatas[position].content

        if (isSend)  holder.tvUnderReviewSend.visibility=View.VISIBLE

        if(mDatas[position].isShowDelete) holder.tvUnderReviewState.visibility=View.GONE
        else {
            // Outside delete mode the state picks the label: 1 shows the checking text, 2 hides
            // the label, and any other value, such as 0 or 3, shows the rejected text.
            when (mDatas[position].state.toInt()) {
                1 -> {
                    holder.tvUnderReviewState.visibility = View.VISIBLE
                    holder.tvUnderReviewState.text=context.getString(R.string.checking)
                }
                2 -> holder.tvUnderReviewState.visibility = View.GONE
                else -> {
                    holder.tvUnderReviewState.visibility = View.VISIBLE
                    holder.tvUnderReviewState.text=context.getString(R.string.audit_reject)
                }
            }
        }
    }

    class ItemViewHolder(itemView: View):RecyclerView.ViewHolder(itemView) {
        var tvTextUnderReview = itemView.findViewById<TextView>(R.id.tvTextUnderReview)
        var tvUnderReviewState = itemView.findViewById<TextView>(R.id.tvUnderReviewState)
        var tvUnderReviewDelete = itemView.findViewById<TextView>(R.id.tvUnderReviewDelete)
        var tvUnderReviewSend = itemView.findViewById<TextView>(R.id.tvUnderReviewSend)
    }

}
