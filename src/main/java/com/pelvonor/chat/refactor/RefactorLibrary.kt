package com.pelvonor.chat.refactor

import android.app.Application
import android.util.SparseArray
import com.pelvonor.chat.MyApplication

/**
 * What the refactor module shares across screens: the application and the beauty settings the
 * user chose (effect values by id, filter, sticker), which the next camera stream takes up.
 */
object RefactorLibrary {
    val application: Application
        get() = MyApplication.getInstance()

    var effectValue = SparseArray<Any>()
    var filterFile = ""
    var filterValue = 0f
    var effectSticker: String? = null
}
