package com.pelvonor.chat.refactor

import android.app.Application
import android.util.SparseArray
import com.pelvonor.chat.MyApplication
import com.bytedance.labcv.demo.model.ComposerNode
import java.io.File

/**
 * What the refactor module shares across screens: the application, the beauty settings the user
 * chose (effect values by id, filter, sticker), which the next camera stream takes up, and the
 * bridge to the app module.
 */
object RefactorLibrary {
    val application: Application
        get() = MyApplication.getInstance()

    val bytedEffectEnabled: Boolean
        get() = MyApplication.bytedEffectEnabled

    var effectValue = SparseArray<ComposerNode>()
    var filterFile: File? = null
    var filterValue = 0f
    var effectSticker: String? = null

    /** Set by the app module at start. */
    @JvmField
    var iBridgeListener: IBridgeListener? = null
}
