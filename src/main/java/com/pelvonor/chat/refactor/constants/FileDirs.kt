package com.pelvonor.chat.refactor.constants

import com.pelvonor.chat.MyApplication
import java.io.File

/** Where the app keeps downloaded files. */
object FileDirs {

    /** The app's external files directory, or its internal one when there is no external storage. */
    fun getFileDir(): File {
        val context = MyApplication.applicationContext
        return context.getExternalFilesDir(null) ?: context.filesDir
    }
}
