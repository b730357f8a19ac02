package com.pelvonor.chat.common.imageView

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatImageView
import com.pelvonor.chat.refactor.util.ImageLoader

/** A message's picture thumbnail on the mask's (bubble) background. */
class MsgThumbImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    AppCompatImageView(context, attrs) {

    fun loadAsResource(resId: Int, maskId: Int) {
        setBackgroundResource(maskId)
        setImageResource(resId)
    }

    /** Loads the file or URL at path, decoded at width x height; done runs once it is set. */
    fun loadAsPath(path: String, key: String?, width: Int, height: Int, maskId: Int, done: () -> Unit) {
        setBackgroundResource(maskId)
        ImageLoader.displayImage(context, path, this, false, width, height)
        done()
    }
}
