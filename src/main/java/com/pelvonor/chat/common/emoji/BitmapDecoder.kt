package com.pelvonor.chat.common.emoji

import com.pelvonor.chat.refactor.util.ImageUtil
import java.io.File

object BitmapDecoder {
    /** Width and height of the image in the file, without decoding its pixels. */
    fun decodeBound(file: File): IntArray? = ImageUtil.decodeBound(file)
}
