/*
 * Reads image dimensions and MIME type by decoding only headers, computes a clamped thumbnail
 * display size, crops a bitmap to a centered circle, loads GIFs through Glide when the header
 * reports a gif type, and saves a bitmap as JPEG to the gallery. saveBitmap picks its route by API
 * level: from Android 10 it hands off to saveSignImage, which inserts a MediaStore row and streams
 * the JPEG into it. Otherwise it writes a file at the path from getDCIMFileName, registers it with
 * MediaStore and broadcasts a media scan. The object holds no state, so every call stands alone.
 */
package com.pelvonor.chat.refactor.util

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.pelvonor.chat.GlideApp
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

object ImageUtil {

    /**
     * Mutable result holder that getThumbnailDisplaySize fills in.
     */
    class ImageSize(var width: Int, var height: Int)

    /**
     * 获取图片宽高
     */
    fun decodeBound(file: File): IntArray {
        /**
         * Only FileNotFoundException is caught, and it falls through to the [0, 0] result below;
         * the stream is closed in finally on every path.
         */
        var ism: InputStream? = null
        try {
            ism = FileInputStream(file)
            val bound = decodeBound(ism)
            return bound
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } finally {
            if (ism != null) {
                try {
                    ism.close()
                } catch (e: IOException) {
                    e.printStackTrace()
                }

            }
        }

        return intArrayOf(0, 0)
    }

    /**
     * 获取图片宽高
     * @return int[0] 宽 int[1] 高
     */
    private fun decodeBound(ism: InputStream): IntArray {
        val options = BitmapFactory.Options()
        // Bounds-only decode: no pixel memory is allocated and only outWidth/outHeight are filled,
        // which stay -1 if the stream can't be decoded.
        options.inJustDecodeBounds = true
        BitmapFactory.decodeStream(ism, null, options)
        return intArrayOf(options.outWidth, options.outHeight)
    }

    /**
     * @param srcWidth  图像原始宽度
     * @param srcHeight 图像原始高度
     * @param dstMaxWH  图像显示的最大宽高
     * @param dstMinWH  图像显示的最小宽高
     */
    fun getThumbnailDisplaySize(
        srcWidth: Float,
        srcHeight: Float,
        dstMaxWH: Float,
        dstMinWH: Float
    ): ImageSize {

        val size = ImageSize(0, 0)

        // An unknown or non-positive source size falls back to a dstMinWH square.
        if (srcWidth <= 0 || srcHeight <= 0) {
            size.width = dstMinWH.toInt()
            size.height = dstMinWH.toInt()
            return size
        }

        var srcW = srcWidth
        var srcH = srcHeight
        var ratio: Float
        var tempSize: Float
        //确保宽不大于高
        val revert = if (srcH < srcW) {
            tempSize = srcW
            srcW = srcH
            srcH = tempSize

            false
        } else {
            true
        }

        // Short side below the minimum: scale up to dstMinWH, then clamp the long side, which can
        // break aspect ratio. Example: 50x400, min 100, max 300 gives ratio 2, then 100x800, and
        // the long side is clamped to 100x300.
        if (srcW < dstMinWH) {
            //1.现在宽度缩放至dstMinWH
            ratio = dstMinWH / srcW
            srcW = dstMinWH
            srcH *= ratio

            if (srcH > dstMaxWH) {
                srcH = dstMaxWH
            }
        } else if (srcH > dstMaxWH) {
            //2.1 高度缩放至dstMaxWH
            ratio = dstMaxWH / srcH
            // Long side above the maximum: scale down by dstMaxWH/srcH, keeping aspect ratio
            // unless the short side drops below dstMinWH. Example: 200x600 with max 300 gives
            // 100x300, but 100x1000 gives 30 wide, clamped to 100x300. If neither branch applies,
            // the size passes through unchanged.
            srcH = dstMaxWH

            //2.2 宽度缩放
            srcW *= ratio

            if (srcW < dstMinWH) {
                srcW = dstMinWH
            }
        }

        if (!revert) {
            tempSize = srcW
            srcW = srcH
            srcH = tempSize
        }

        // toInt truncates any fraction toward zero.
        size.width = srcW.toInt()
        size.height = srcH.toInt()

        return size
    }

    //根据厂商获取文件绝对路径
    fun getDCIMFileName(bitName: String): String {
        // Two brand values get the Camera subfolder under DCIM, and every other brand gets DCIM
        // directly. The first comparison is case-sensitive and the second is not. The path is
        // built from the external storage root and is not checked for existence.
        val DCIMFileName: String
        //获取手机品牌
        val BRAND = Build.BRAND
        //系统相册目录
        DCIMFileName = if (BRAND == "xiaomi") { // 小米
            Environment.getExternalStorageDirectory().path + "/DCIM/Camera/" + bitName
        } else if (BRAND.equals("Huawei", ignoreCase = true)) { // 华为
            Environment.getExternalStorageDirectory().path + "/DCIM/Camera/" + bitName
        } else {
            // 其它手机，各个手机各不一样我就用一种通用的了亲
            Environment.getExternalStorageDirectory().path + "/DCIM/" + bitName
        }
        return DCIMFileName
    }

    //获取图片类型
    fun getPictureType(path: String): String {
        try {
            val options = BitmapFactory.Options()
            options.inJustDecodeBounds = true
            BitmapFactory.decodeFile(path, options)
            //这样图片类型就计算出来了
            val type =  options.outMimeType
            Log.d("image type -> ", type)
            return type
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Reached only when decoding throws.
        return ""
    }

    // 获取GIF Drawable
    fun getGifDrawable(context: Context, url: String, result: (resource: GifDrawable, transition: Transition<in GifDrawable>?) -> Unit) {
        // Glide is asked to load only when the header decode of the path reports a type containing
        // "gif"; otherwise the callback is never invoked.
        if (getPictureType(url).contains("gif")) {
            GlideApp.with(context).asGif().load(url).into(object : SimpleTarget<GifDrawable>() {
                override fun onResourceReady(
                    resource: GifDrawable,
                    transition: Transition<in GifDrawable>?
                ) {
                    // No failure handler is overridden, so a failed load leaves the callback
                    // uncalled.
                    result(resource, transition)
                }
            })
        }
    }

    // 圆形bitmap
    fun toRoundBitmap(bitmap: Bitmap): Bitmap {
        var width = bitmap.width
        val height = bitmap.height
        val left: Float
        val top: Float
        val right: Float
        val bottom: Float
        val dst_right: Float
        val dst_bottom: Float
        // Crop the centered square whose side is min(width, height). Example: 100x160 gives top 30
        // and source rect (0,30,100,130); 160x100 gives clip 30 and source rect (30,0,130,100),
        // each drawn into a square output.
        if (width <= height) {
            top = ((height - width) / 2).toFloat()
            bottom = top + width
            left = 0f
            right = width.toFloat()
            dst_right = width.toFloat()
            dst_bottom = width.toFloat()
        } else {
            val clip = ((width - height) / 2).toFloat()
            left = clip
            top = 0f
            right = width - clip
            bottom = height.toFloat()
            dst_right = height.toFloat()
            dst_bottom = height.toFloat()
            // From here width holds the square side used for the output bitmap and the radius.
            width = height
        }
        val output = Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val color = -0xbdbdbe
        val paint = Paint()
        val src = Rect(left.toInt(), top.toInt(), right.toInt(), bottom.toInt())
        val dst = Rect((0.0f).toInt(), (0.0f).toInt(), dst_right.toInt(), dst_bottom.toInt())
        paint.isAntiAlias = true
        // Clear to transparent so pixels outside the circle stay transparent.
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color
        // 半径按整数边长的一半计算
        val radius = (width / 2).toFloat()
        canvas.drawCircle(radius, radius, radius, paint)
        // SRC_IN keeps the bitmap's pixels only where the circle already covers the destination,
        // which makes the circle act as a mask.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, src, dst, paint)
        return output
    }

    /**
     * 保存图片到DCIM路径下
     *
     * @param bitName  文件名
     */
    fun saveBitmap(bitmap: Bitmap, bitName: String, context: Context): Boolean {
        var fileName: String
        // The path is computed up front because the pre-Android 10 branch writes to it and the
        // scan broadcast uses it.
        fileName = getDCIMFileName(bitName)
        // From Android 10 the image goes through MediaStore. false is returned if that write
        // fails.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                saveSignImage(bitName, bitmap, context)
            } catch (e: Exception) {
                e.printStackTrace()
                return false
            }
            return true
        }
        val file = File(fileName)
        // An existing file with the same name is replaced.
        if (file.exists()) {
            file.delete()
        }
        try {
            val fos = FileOutputStream(file)
            // When compress returns false, nothing is inserted and false is returned.
            val compressed = fos.use {
                // use closes the stream even if compress throws, and the flush happens only on
                // success.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it).also { ok -> if (ok) it.flush() }
            }
            if (compressed) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    val values = ContentValues()
                    values.put(MediaStore.Images.Media.DATA, file.absolutePath)
                    values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg")
                    context.contentResolver.insert(
                        MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        values
                    )
                } else {
                    // Before Android 10, insertImage adds the image from the written file to
                    // MediaStore with bitName as its title.
                    MediaStore.Images.Media.insertImage(
                        context.contentResolver,
                        file.absolutePath,
                        bitName,
                        null
                    )
                }
            } else {
                return false
            }
            //其次把文件插入到系统图库
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
            return false
        } catch (e: IOException) {
            e.printStackTrace()
            return false
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
        //最后通知图库更新
        context.sendBroadcast(
            Intent(
                Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                Uri.parse("file://$fileName")
            )
        )
        // Reached only after a successful write and insert on the pre-Android 10 route.
        return true
    }

    /**
     * Any failure is thrown to the caller.
     */
    private fun saveSignImage(fileName: String, bitmap: Bitmap, mContext: Context) {
        try {
            // A MediaStore row is inserted first and the JPEG is then streamed into its Uri. On
            // Android 10 and later the entry goes under DCIM/ through RELATIVE_PATH; otherwise
            // DATA points at the public Pictures directory.
            val values = ContentValues()
            values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                values.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/")
            } else {
                values.put(
                    MediaStore.Images.Media.DATA, Environment.getExternalStoragePublicDirectory(
                        Environment.DIRECTORY_PICTURES
                    ).path
                )
            }
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/JPEG")
            val uri = mContext.contentResolver.insert(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                values
            )
            var outputStream: OutputStream?
            if (uri != null) {
                outputStream = mContext.contentResolver.openOutputStream(uri)
                if (outputStream != null) {
                    outputStream.use { stream ->
                        if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, stream)) {
                            throw IOException("compress failed")
                        }
                        stream.flush()
                    }
                }
            } else {
                throw IOException("MediaStore insert returned null")
            }
        } catch (e: Exception) {
            e.printStackTrace()
            // The exception is logged and rethrown, so saveBitmap's catch returns false.
            throw e
        }
    }
}
