/*
 * Keeps its own copy of the conversations, replaced whole by setChatList, and binds each row from
 * a Chat. Row taps, the pin button and the delete button go back to the owner through the three
 * lambdas given at construction. Multi-select state is the adapter's isShowDeleteMsg flag plus
 * each Chat's isChoiceCheck. showDeleteMsg switches the mode and clears the ticks when leaving it.
 * A tap in the mode flips one tick, and both the selected getter and the callback from
 * setMoreSelectClickCallBack report the ticks. Ticks are stored on the Chat objects, not on
 * positions.
 */
package com.pelvonor.chat.modules.im.ui.chatlist

import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.ChatListItemBinding
import com.pelvonor.chat.modules.im.utils.MessageSummary
import com.pelvonor.chat.refactor.module.rongim.convert.Chat
import com.pelvonor.chat.refactor.util.ImageLoader
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The conversation rows (ChatListItemBinding): avatar with online dot, name, last message or
 * draft, time and unread count; swiped open, pin or unpin and delete. In multi-select mode a tap
 * ticks the row instead of opening it.
 */
class ChatListAdapter(
    private val click: (Chat) -> Unit,
    private val pin: (Chat) -> Unit,
    private val delete: (Chat) -> Unit
) : RecyclerView.Adapter<ChatListAdapter.Holder>() {

    /**
     * addAll copies the references, so later changes to the caller's list reach the adapter only
     * through another setChatList.
     */
    private val chats = ArrayList<Chat>()
    /**
     * Called after each tap in multi-select mode with whether any row is ticked and how many.
     */
    private var moreSelectClickCallBack: ((Boolean, Int) -> Unit)? = null
    /**
     * Read by every bind to show the check boxes and by the row tap to choose between ticking and
     * opening.
     */
    var isShowDeleteMsg = false
        private set

    /** The ticked conversations of multi-select mode. */
    val selected: List<Chat>? get() = chats.filter { it.isChoiceCheck }

    fun setChatList(list: List<Chat>) {
        chats.clear()
        chats.addAll(list)
        notifyDataSetChanged()
    }

    fun setMoreSelectClickCallBack(callback: (Boolean, Int) -> Unit) {
        moreSelectClickCallBack = callback
    }

    /** Enters (show) or leaves multi-select mode; leaving unticks every row. */
    fun showDeleteMsg(show: Boolean) {
        isShowDeleteMsg = show
        if (!show) chats.forEach { it.isChoiceCheck = false }
        notifyDataSetChanged()
    }

    override fun getItemCount() = chats.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Holder(ChatListItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val chat = chats[position]
        val binding = holder.binding
        // A recycled row may still be swiped open from another conversation; closing it stops that
        // state carrying over.
        binding.swipe.close()
        ImageLoader.displayImage(binding.avatar.context, chat.avatar, binding.avatar)
        binding.nickname.text = chat.nickname
        // A non-empty draft is shown in place of the last message.
        binding.formattedContent.text = if (chat.draft.isNotEmpty()) {
            binding.root.context.getString(R.string.chat_draft, chat.draft)
        } else {
            MessageSummary.getSummary(chat.data)
        }
        // A last_time of 0 or less shows no time.
        binding.time.text = if (chat.last_time > 0) formatTime(chat.last_time) else ""
        binding.unread.visibility = if (chat.unreads > 0) View.VISIBLE else View.GONE
        // Counts above 99 are capped in the text, e.g. 150 shows "99+" and 7 shows "7".
        binding.unread.text = if (chat.unreads > 99) "99+" else chat.unreads.toString()
        binding.dot.visibility = if (chat.is_online == 1) View.VISIBLE else View.GONE
        binding.ivNoDisturbing.visibility = if (chat.noDisturb.isNotEmpty()) View.VISIBLE else View.GONE
        // A non-zero sort means pinned: the label shows and the swipe button offers unpin instead
        // of pin.
        binding.tvLabel.visibility = if (chat.sort != 0) View.VISIBLE else View.GONE
        binding.top.setText(if (chat.sort != 0) R.string.chat_unpin else R.string.chat_pin)
        binding.checkBox.visibility = if (isShowDeleteMsg) View.VISIBLE else View.GONE
        binding.checkBox.setImageResource(if (chat.isChoiceCheck) R.drawable.ic_check_on else R.drawable.ic_check_off)
        binding.itemLayout.setOnClickListener {
            if (isShowDeleteMsg) {
                chat.isChoiceCheck = !chat.isChoiceCheck
                // Uses the holder's position at tap time, not the position captured at bind.
                notifyItemChanged(holder.adapterPosition)
                // Counted over every chat, so three ticked rows give (true, 3) and none give
                // (false, 0).
                val count = chats.count { it.isChoiceCheck }
                moreSelectClickCallBack?.invoke(count > 0, count)
            } else {
                click(chat)
            }
        }
        binding.top.setOnClickListener { pin(chat) }
        binding.del.setOnClickListener { delete(chat) }
    }

    /**
     * Today's times show as hour and minute, older ones as month and day with no year, in the
     * default locale.
     */
    private fun formatTime(ms: Long): String =
        SimpleDateFormat(if (DateUtils.isToday(ms)) "HH:mm" else "MM-dd", Locale.getDefault()).format(Date(ms))

    class Holder(val binding: ChatListItemBinding) : RecyclerView.ViewHolder(binding.root)
}
