package com.pelvonor.chat.common.util

import com.pelvonor.chat.refactor.util.ImageUtil as RefactorImageUtil

object ImageUtil {
    /** The size to show an image of srcWidth x srcHeight at, between minEdge and maxEdge. */
    fun getThumbnailDisplaySize(srcWidth: Int, srcHeight: Int, maxEdge: Int, minEdge: Int): RefactorImageUtil.ImageSize =
        RefactorImageUtil.getThumbnailDisplaySize(srcWidth.toFloat(), srcHeight.toFloat(), maxEdge.toFloat(), minEdge.toFloat())
}
