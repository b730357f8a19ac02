package com.pelvonor.chat.refactor.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.ImageDecoder
import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.pelvonor.chat.utils.OtherUtils
import java.io.File
import java.security.MessageDigest

/**
 * Loads images into views with Glide. A path is a local file when such a file exists; any other
 * path is a file on the asset host (OtherUtils.getFileUrl), full URLs stay as they are.
 */
object ImageLoader {

    private fun model(url: String?): Any? = if (url != null && File(url).isFile) File(url) else OtherUtils.getFileUrl(url)

    /**
     * circleCrop crops to a circle; a width and height above 0 fix the decoded size; a transform
     * that contains "blur" (a server image-processing string) blurs the image here.
     */
    @JvmOverloads
    fun displayImage(
        context: Context, url: String?, imageView: ImageView, circleCrop: Boolean = false,
        width: Int = 0, height: Int = 0, transform: String = ""
    ) {
        var request = Glide.with(imageView).load(model(url))
        if (circleCrop) request = request.circleCrop()
        if (width > 0 && height > 0) request = request.override(width, height)
        if (transform.contains("blur")) request = request.transform(Blur)
        request.into(imageView)
    }

    fun displayImage(context: Context, url: String?, imageView: ImageView, width: Int, height: Int) {
        displayImage(context, url, imageView, false, width, height)
    }

    fun displayImage(context: Context, @DrawableRes id: Int, imageView: ImageView) {
        Glide.with(imageView).load(id).into(imageView)
    }

    /** Shows a drawable resource; an animated webp shows its first frame. */
    fun displayAnimatedWebp(context: Context, @DrawableRes id: Int, imageView: ImageView) {
        displayImage(context, id, imageView)
    }

    /**
     * Downloads an animated image (webp or gif) and decodes it with the platform decoder (API 28
     * on); null when it cannot be loaded or is not animated.
     */
    fun loadAnimatedWebp(context: Context, url: String, callback: (AnimatedImageDrawable?) -> Unit) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return callback(null)
        onMain {
            Glide.with(context.applicationContext).asFile().load(model(url)).into(object : CustomTarget<File>() {
                override fun onResourceReady(resource: File, transition: Transition<in File>?) {
                    callback(try {
                        ImageDecoder.decodeDrawable(ImageDecoder.createSource(resource)) as? AnimatedImageDrawable
                    } catch (e: java.io.IOException) {
                        null
                    })
                }

                override fun onLoadFailed(errorDrawable: Drawable?) = callback(null)

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
    }

    /** Loads a bitmap; the callback runs on the main thread, with null when loading fails. */
    fun loadImage(context: Context, url: String, callback: (Bitmap?) -> Unit) {
        onMain {
            Glide.with(context.applicationContext).asBitmap().load(model(url)).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) = callback(resource)

                override fun onLoadFailed(errorDrawable: Drawable?) = callback(null)

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
    }

    private fun onMain(block: () -> Unit) {
        if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
    }

    /** A strong blur: the image shrunk to a twentieth and drawn back at full size, filtered. */
    private object Blur : BitmapTransformation() {
        override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
            val small = Bitmap.createScaledBitmap(toTransform, maxOf(1, toTransform.width / 20), maxOf(1, toTransform.height / 20), true)
            return Bitmap.createScaledBitmap(small, toTransform.width, toTransform.height, true)
        }

        override fun updateDiskCacheKey(messageDigest: MessageDigest) {
            messageDigest.update("ImageLoader.Blur".toByteArray())
        }
    }
}
