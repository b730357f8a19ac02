/*
 * Keeps the chat's messages in one list and maps each message's data_type to one of seven view
 * types, so RecyclerView builds the matching holder subclass and binds it with the shared avatar
 * and VIP level. setMessages replaces the whole list, add appends, and replace swaps one entry in
 * place. Each of them calls the matching notify method, so only what changed is redrawn. The
 * long-press callback given at construction goes to every holder but the tip one.
 */
package com.pelvonor.chat.modules.im.ui.chat

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.pelvonor.chat.modules.im.ui.chat.viewholder.BaseMessageViewHolder
import com.pelvonor.chat.modules.im.ui.chat.viewholder.EmotionViewHolder
import com.pelvonor.chat.modules.im.ui.chat.viewholder.GifFaceViewHolder
import com.pelvonor.chat.modules.im.ui.chat.viewholder.GiftViewHolder
import com.pelvonor.chat.modules.im.ui.chat.viewholder.PictureViewHolder
import com.pelvonor.chat.modules.im.ui.chat.viewholder.TextViewHolder
import com.pelvonor.chat.modules.im.ui.chat.viewholder.TipViewHolder
import com.pelvonor.chat.modules.im.ui.chat.viewholder.VoiceViewHolder
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.module.rongim.DataType

/**
 * The chat screen's messages, oldest first: tips, emotions, GIF faces, pictures and videos, voice
 * messages, gifts given or asked for, and text for the rest.
 */
class MessageAdapter(private val longClick: (View, Message, Int) -> Unit) : RecyclerView.Adapter<BaseMessageViewHolder>() {

    /**
     * Item positions are indexes into this list; setMessages, add and replace each follow their
     * change with the matching notify call.
     */
    val messages = ArrayList<Message>()
    /** The chat partner's avatar, shown beside their messages. */
    var avatar = ""
    /** The user's VIP level: members see which of their messages were read. */
    var vipLevel = "0"

    fun setMessages(list: List<Message>) {
        messages.clear()
        messages.addAll(list)
        notifyDataSetChanged()
    }

    fun add(message: Message) {
        messages.add(message)
        notifyItemInserted(messages.size - 1)
    }

    /** Puts newMessage in the place of oldMessage (or of the message with its sdk_id). */
    fun replace(oldMessage: Message?, newMessage: Message) {
        var index = messages.indexOf(oldMessage)
        // indexOf goes by equals; when oldMessage isn't found, the entry with the same sdk_id is
        // used, e.g. a new message with sdk_id 42 replaces the one holding 42. sdk_id 0 is
        // excluded so messages without one never match each other.
        if (index < 0) index = messages.indexOfFirst { it.sdk_id != 0 && it.sdk_id == newMessage.sdk_id }
        // With no match at all the new message is appended instead.
        if (index < 0) return add(newMessage)
        messages[index] = newMessage
        notifyItemChanged(index)
    }

    override fun getItemCount() = messages.size

    /**
     * A null data or an unknown data_type falls to TEXT, whose holder shows the message summary.
     */
    override fun getItemViewType(position: Int) = when (messages[position].data?.data_type) {
        DataType.TIP.value, DataType.SUPER_TIP.value, DataType.NOTICE.value -> TIP
        DataType.EMOTION.value -> EMOTION
        DataType.GIF_FACE.value -> GIF_FACE
        DataType.PICTURE.value, DataType.PRIVATE_PHOTO.value, DataType.VIDEO.value, DataType.PRIVATE_VIDEO.value -> PICTURE
        DataType.AUDIO.value -> VOICE
        DataType.GIFT.value, DataType.DEMAND_GIFT_CHAT.value -> GIFT
        else -> TEXT
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseMessageViewHolder = when (viewType) {
        TIP -> TipViewHolder(parent)
        EMOTION -> EmotionViewHolder(parent, longClick)
        // This holder's callback may pass a null view; the parent is used then, so longClick
        // always gets a View.
        GIF_FACE -> GifFaceViewHolder(parent) { view, message, mode -> longClick(view ?: parent, message, mode) }
        PICTURE -> PictureViewHolder(parent, longClick)
        VOICE -> VoiceViewHolder(parent, longClick)
        GIFT -> GiftViewHolder(parent, longClick)
        else -> TextViewHolder(parent, longClick)
    }

    override fun onBindViewHolder(holder: BaseMessageViewHolder, position: Int) {
        // The peer's level is passed as "0"; only the user's vipLevel is given, for the right
        // side.
        holder.onBind(messages, messages[position], position, avatar, "0", vipLevel)
    }

    /**
     * The ids only need to differ, since getItemViewType and onCreateViewHolder both use them.
     */
    companion object {
        private const val TEXT = 0
        private const val TIP = 1
        private const val EMOTION = 2
        private const val GIF_FACE = 3
        private const val PICTURE = 4
        private const val VOICE = 5
        private const val GIFT = 6
    }
}
