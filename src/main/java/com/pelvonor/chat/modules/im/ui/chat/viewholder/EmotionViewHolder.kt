/*
 * Binds an emotion or sticker message into the shared message item layout. The side is chosen by
 * comparing the sender uid with Login.uid. The other panel is then hidden, the bubble background
 * and padding are cleared, and an emotion image is inflated into the message container. The image
 * first shows a loading animation, then loads the file named by message.data, using an
 * animated-webp path or a plain image path. Payload rebinds only choose a side and call the
 * payload setters, without inflating or loading again.
 */
package com.pelvonor.chat.modules.im.ui.chat.viewholder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.pelvonor.chat.R
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.modules.im.model.Login
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.util.ImageLoader

class EmotionViewHolder(
    parent: ViewGroup,
    messageLongClickCallBack: (view: View, message: Message, mode: Int) -> Unit,
) : BaseMessageViewHolder(
    parent,
    MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false),
    messageLongClickCallBack
) {

    override fun onBind(
        messageList: List<Message>,
        message: Message,
        position: Int,
        avatar: String,
        leftVipLevel: String,
        rightVipLevel: String,
    ) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        // Messages from the logged-in user go on the right.
        if (message.uid == Login.uid) {
            setRight()
        } else {
            setLeft()
        }
    }

    override fun onBindPayloads(
        message: Message,
        avatar: String,
        leftVipLevel: String,
        rightVipLevel: String,
    ) {
        super.onBindPayloads(message, avatar, leftVipLevel, rightVipLevel)

        if (message.uid == Login.uid) {
            setRightPayloads()
        } else {
            setLeftPayloads()
        }
    }

    /**
     * Only one of the two panels is visible at a time.
     */
    override fun setLeft() {
        super.setLeft()
        binding.rightPanel.visibility = View.GONE
        binding.leftPanel.visibility = View.VISIBLE

        // 过滤掉message_item.xml中的背景颜色等属性
        binding.leftMessage.setBackgroundResource(0)
        binding.leftMessage.setPadding(0, 0, 0, 0)

        setView(binding.leftMessage)
        // The pay status indicator is always hidden for emotion messages.
        binding.leftPayStatus.visibility = View.GONE
    }

    override fun setRight() {
        super.setRight()
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.VISIBLE
        // The right avatar always comes from the logged-in account.
        ImageLoader.displayImage(
            binding.rightAvatar.context,
            Login.avatar,
            binding.rightAvatar
        )

        // 过滤掉message_item.xml中的背景颜色等属性
        binding.rightMessage.setBackgroundResource(0)
        binding.rightMessage.setPadding(0, 0, 0, 0)

        setView(binding.rightMessage)
        binding.rightPayStatus.visibility = View.GONE
    }

    private fun setView(parent: ViewGroup) {
        // 设置表情
        val view = View.inflate(parent.context, R.layout.nim_message_item_emotion, parent)
            .findViewById<ImageView>(R.id.emotion)
        // The loading animation stays until the posted block replaces it. If data is null, it is
        // never replaced.
        ImageLoader.displayAnimatedWebp(
            view.context,
            R.drawable.gif_loading_circle,
            view
        )

        message.data?.let { data ->
            view.post {
                try {
                    // This is a substring test on the file name. For example, "a.webp" takes the
                    // animated path and "a.png" uses displayImage.
                    if (data.filename.contains("webp")) {
                        ImageLoader.loadAnimatedWebp(
                            view.context,
                            data.filename
                        ) {
                            // A null drawable means the animated load failed, so the failure image
                            // is shown instead.
                            if (it == null) {
                                ImageLoader.displayImage(
                                    view.context,
                                    R.drawable.img_loading_fail,
                                    view
                                )
                            } else {
                                view.setImageDrawable(it)
                                // The drawable is started after it is set, so the animation plays.
                                it.start()
                            }
                        }
                    } else {
                        ImageLoader.displayImage(view.context, data.filename, view)
                    }
                } catch (e: NullPointerException) {
                    ImageLoader.displayImage(view.context, R.drawable.img_loading_fail, view)
                }
            }
        }
    }

}
