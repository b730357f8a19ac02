package com.pelvonor.chat.refactor.util

import android.os.Handler
import android.os.Looper
import com.pelvonor.chat.MyApplication
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Copies an effect from the app's assets (a file or a folder, by name) into a directory, once,
 * so that players can read it as files. The callback runs on the main thread: true when the
 * effect is in place.
 */
object AssetsPreLoader {

    private val executor = Executors.newSingleThreadExecutor()

    fun loadAssetFile(name: String, dir: File, callback: (Boolean) -> Unit) {
        executor.execute {
            val target = File(dir, name)
            val ok = try {
                if (!target.exists()) copy(name, target)
                true
            } catch (e: IOException) {
                target.deleteRecursively()
                false
            }
            Handler(Looper.getMainLooper()).post { callback(ok) }
        }
    }

    private fun copy(assetPath: String, target: File) {
        val assets = MyApplication.applicationContext.assets
        val children = assets.list(assetPath).orEmpty()
        if (children.isEmpty()) {
            target.parentFile?.mkdirs()
            assets.open(assetPath).use { input -> target.outputStream().use { input.copyTo(it) } }
        } else {
            children.forEach { copy("$assetPath/$it", File(target, it)) }
        }
    }
}
