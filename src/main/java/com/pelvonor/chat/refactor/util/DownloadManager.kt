package com.pelvonor.chat.refactor.util

import android.os.Handler
import android.os.Looper
import com.pelvonor.chat.utils.OtherUtils
import okhttp3.OkHttpClient
import okhttp3.Request
import java.io.File
import java.io.IOException
import java.util.concurrent.Executors

/**
 * Downloads a file (a full URL or a path on the asset host) into a temp file of the given
 * directory. The callback runs on the main thread with DOWNLOADING and the percentage while the
 * bytes come, then SUCCESS with the temp file or FAILED; the caller moves the file into place.
 */
object DownloadManager {

    enum class DownloadStatus { DOWNLOADING, SUCCESS, FAILED }

    private val client = OkHttpClient()
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun download(url: String, dir: File, callback: (DownloadStatus, Int, Long, File?) -> Unit) {
        executor.execute {
            val temp = File(dir, url.substringAfterLast('/').substringBefore('?') + ".download")
            try {
                client.newCall(Request.Builder().url(OtherUtils.getFileUrl(url)).build()).execute().use { response ->
                    val body = response.body()
                    if (!response.isSuccessful || body == null) throw IOException("HTTP ${response.code()}")
                    val total = body.contentLength()
                    dir.mkdirs()
                    var done = 0L
                    var percent = -1
                    body.byteStream().use { input ->
                        temp.outputStream().use { output ->
                            val buffer = ByteArray(8192)
                            while (true) {
                                val read = input.read(buffer)
                                if (read < 0) break
                                output.write(buffer, 0, read)
                                done += read
                                val now = if (total > 0) (done * 100 / total).toInt() else 0
                                if (now != percent) {
                                    percent = now
                                    mainHandler.post { callback(DownloadStatus.DOWNLOADING, now, total, null) }
                                }
                            }
                        }
                    }
                    mainHandler.post { callback(DownloadStatus.SUCCESS, 100, done, temp) }
                }
            } catch (e: IOException) {
                temp.delete()
                mainHandler.post { callback(DownloadStatus.FAILED, 0, 0, null) }
            }
        }
    }
}
