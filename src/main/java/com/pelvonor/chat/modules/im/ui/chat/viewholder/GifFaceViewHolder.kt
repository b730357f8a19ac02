/*
 * Shows an image message as a 100dp square thumbnail, on the right for the logged-in user's
 * messages and on the left for everyone else's. onBind and onBindPayloads pick the side by
 * comparing message.uid with Login.uid. setLeft and setRight then clear the bubble's background
 * and padding and call setView, which inflates the photo layout into that bubble and stores its
 * thumbnail view in the shared thumbnail field. loadThumbnailImage resolves the stored filename to
 * a local path and loads it, falling back to a default drawable. A tap opens the emoji preview
 * with that same thumbnail.
 */
package com.pelvonor.chat.modules.im.ui.chat.viewholder

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.pelvonor.chat.R
import com.pelvonor.chat.common.emoji.BitmapDecoder
import com.pelvonor.chat.common.imageView.MsgThumbImageView
import com.pelvonor.chat.common.util.ImageUtil
import com.pelvonor.chat.databinding.MessageItemBinding
import com.pelvonor.chat.modules.im.model.Login
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.im.MessageData
import com.pelvonor.chat.refactor.im.MessageState
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.refactor.util.getDp
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.imagepreview.ImagePreviewUtils
import java.io.File

class GifFaceViewHolder(parent: ViewGroup, messageLongClickCallBack: (view: View? , messageList: Message, position: Int) -> Unit) :
    BaseMessageViewHolder(parent, MessageItemBinding.inflate(LayoutInflater.from(parent.context), parent, false), messageLongClickCallBack) {

    /**
     * Set by setView on each side bind and read by click, so the preview always uses the view
     * inflated most recently.
     */
    private var thumbnail: MsgThumbImageView? = null
    override fun onBind(
        messageList: List<Message>,
        message: Message,
        position: Int,
        avatar: String,
        leftVipLevel: String,
        rightVipLevel: String
    ) {
        super.onBind(messageList, message, position, avatar, leftVipLevel, rightVipLevel)
        // Messages whose uid equals the logged-in uid go on the right, all others on the left.
        if ((message.uid == Login.uid)) {
            setRight()
        } else {
            setLeft()
        }
    }

    override fun onBindPayloads(
        message: Message,
        avatar: String,
        leftVipLevel: String,
        rightVipLevel: String
    ) {
        super.onBindPayloads(message, avatar, leftVipLevel, rightVipLevel)
        if ((message.uid == Login.uid)) {
            setRightPayloads()
        } else {
            setLeftPayloads()
        }
    }

    override fun setLeft() {
        super.setLeft()
        binding.rightPanel.visibility = View.GONE
        binding.leftPanel.visibility = View.VISIBLE
        // Background and padding are cleared so the image sits without a chat bubble around it.
        binding.leftMessage.setBackgroundResource(0)
        binding.leftMessage.setPadding(0, 0, 0, 0)
        setView(binding.leftMessage)
        binding.leftPayStatus.visibility = View.GONE
    }

    override fun setRight() {
        super.setRight()
        binding.leftPanel.visibility = View.GONE
        binding.rightPanel.visibility = View.VISIBLE
        ImageLoader.displayImage(
            binding.rightAvatar.context,
            Login.avatar,  binding.rightAvatar
        )
        binding.rightMessage.setBackgroundResource(0)
        binding.rightMessage.setPadding(0, 0, 0, 0)
        setView(binding.rightMessage)
        binding.rightPayStatus.visibility = View.GONE
        refreshStatus()
    }

    private fun setView(root: ViewGroup) {
        // Passing root as the parent attaches the photo layout inside the bubble container, and
        // the returned view is root itself, so the lookups below search the whole bubble.
        val view = View.inflate(root.context, R.layout.nim_message_item_private_photo, root)
        thumbnail = view.findViewById<View>(R.id.message_item_thumb_thumbnail) as MsgThumbImageView?
        view.findViewById<View>(R.id.icon_image).visibility = View.GONE
        thumbnail?.layoutParams?.width = OtherUtils.dpToPx(100)
        thumbnail?.layoutParams?.height = OtherUtils.dpToPx(100)
        val data: MessageData? = message.data
        val filename = data?.filename
        // Only a non-empty filename gets a click listener; with no filename the default image
        // shows and no listener is set here.
        if (!TextUtils.isEmpty(filename)) {
            loadThumbnailImage(filename)
            root.setOnClickListener {
                click(parent.context)
            }
        } else {
            loadThumbnailImage(null)
        }
    }

    private fun refreshStatus() {
        // 处于等发送状态
        if (message.data != null && TextUtils.isEmpty(message.data?.filename)) {
            if (message.state == MessageState.FAILURE.ordinal) {
                binding.sendError.visibility = View.VISIBLE
            } else {
                binding.sendError.visibility = View.GONE
            }
        }
    }
    private fun click(context: Context) {
        // Passes the current thumbnail view and the raw filename to the preview.
        ImagePreviewUtils.getPreview().previewEmoji(context,thumbnail,message.data?.filename)
    }

    private fun loadThumbnailImage(path : String?) {
        // A null path shows the default drawable with the round background and stops here.
        if (path == null) {
            thumbnail?.loadAsResource(
                R.drawable.nim_image_default,
                R.drawable.nim_message_item_round_bg
            )
            return
        }
        // getFileUrl may return null, which also falls back to the default drawable below.
        val fileUrl = OtherUtils.getFileUrl(path)
        // Bounds are read only when the file exists locally, but loading still goes ahead for any
        // non-null path, even one not on disk.
        if (fileUrl != null && File(fileUrl).exists()) {
            setImageSize(fileUrl)
        }
        if (fileUrl != null) {
            // Loads at 110dp by 110dp, keyed by chat_text_id, with an empty completion callback.
            thumbnail?.loadAsPath(
                fileUrl,
                message.chat_text_id,
                getDp(110),
                getDp(110),
                R.drawable.nim_message_item_round_bg){}
        } else {
            thumbnail?.loadAsResource(
                R.drawable.nim_image_default,
                R.drawable.nim_message_item_round_bg
            )
        }

    }

    private fun setImageSize(thumbPath: String?) {
        // decodeBound reads the size from the file; a null path gives a null bound, which
        // setSizeWithBounds skips.
        val bound = thumbPath?.let { BitmapDecoder.decodeBound(File(it)) }
        setSizeWithBounds(bound)
    }

    private fun setSizeWithBounds(bound: IntArray?) {
        if (bound != null) {
            // The first two bound entries go to getThumbnailDisplaySize together with imageMaxEdge
            // and imageMinEdge.
            ImageUtil.getThumbnailDisplaySize(
                bound[0],
                bound[1],
                imageMaxEdge,
                imageMinEdge
            )
        }
    }
}
