/*
 * content inflates the photo layout and sizes the thumbnail from the message's width and height
 * within imageMinEdge and imageMaxEdge. It then loads the picture, or for a video its cover. onTap
 * later reads the same message and the thumbnail that content stored, so it relies on content
 * having run for the bound message. The base setLeft/setRight add that content before they attach
 * the tap listener.
 */
package com.pelvonor.chat.modules.im.ui.chat.viewholder

import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.pelvonor.chat.R
import com.pelvonor.chat.common.util.ImageUtil
import com.pelvonor.chat.refactor.im.Message
import com.pelvonor.chat.refactor.module.rongim.DataType
import com.pelvonor.chat.refactor.util.ImageLoader
import com.pelvonor.chat.utils.OtherUtils
import com.pelvonor.chat.utils.imagepreview.ImagePreviewUtils

/**
 * A picture or private photo at the size its message gives (a tap opens it in the image viewer),
 * or a video's cover with a play mark (a tap opens the video in the system's viewer).
 */
class PictureViewHolder(parent: ViewGroup, longClick: (View, Message, Int) -> Unit) : TextViewHolder(parent, longClick) {

    /**
     * Set on each bind by content; onTap hands it to the image viewer.
     */
    private lateinit var thumbnail: ImageView

    private fun isVideo() = message.data?.data_type == DataType.VIDEO.value || message.data?.data_type == DataType.PRIVATE_VIDEO.value

    override fun content(background: Int, color: Int): View {
        // The adapter sends a message here only when data?.data_type matched a picture or video
        // type, so data is not null.
        val data = message.data!!
        val view = LayoutInflater.from(parent.context).inflate(R.layout.nim_message_item_private_photo, binding.leftMessage, false)
        thumbnail = view.findViewById(R.id.message_item_thumb_thumbnail)
        // A missing width or height is passed as 0.
        val size = ImageUtil.getThumbnailDisplaySize(data.width ?: 0, data.height ?: 0, imageMaxEdge, imageMinEdge)
        thumbnail.layoutParams.width = size.width
        thumbnail.layoutParams.height = size.height
        // For a video the cover is used unless it is null or empty, then cover_filename; a picture
        // uses filename.
        val picture = if (!isVideo()) data.filename else data.cover?.takeIf { it.isNotEmpty() } ?: data.cover_filename
        ImageLoader.displayImage(parent.context, picture, thumbnail, false, size.width, size.height)
        if (isVideo()) view.findViewById<ImageView>(R.id.icon_image).setImageResource(R.drawable.icon_video_play)
        return view
    }

    override fun onTap(view: View) {
        val filename = message.data?.filename ?: return
        // Returning the viewer call ends the method, so the video branch below runs only for
        // videos.
        if (!isVideo()) return ImagePreviewUtils.getPreview().previewEmoji(view.context, thumbnail, filename)
        view.context.startActivity(Intent(Intent.ACTION_VIEW).setDataAndType(Uri.parse(OtherUtils.getFileUrl(filename)), "video/*"))
    }
}
