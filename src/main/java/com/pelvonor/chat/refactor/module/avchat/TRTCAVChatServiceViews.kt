package com.pelvonor.chat.refactor.module.avchat

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import android.widget.ImageView
import com.pelvonor.chat.refactor.util.getDp

/** Hides the float window's cover once the first local video frame is drawn. */
internal fun firstFrameCallback(ivCover: ImageView?): () -> Unit = { ivCover?.visibility = View.GONE }

/** Rounds the corners of the float window's video. */
internal class OutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        outline.setRoundRect(0, 0, view.width, view.height, 8.getDp().toFloat())
    }
}
