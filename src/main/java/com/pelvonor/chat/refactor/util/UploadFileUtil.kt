package com.pelvonor.chat.refactor.util

import android.os.Handler
import android.os.Looper
import com.pelvonor.chat.PreferenceManager
import com.pelvonor.chat.refactor.net.Apis
import okhttp3.Call
import okhttp3.Callback
import okhttp3.HttpUrl
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import org.json.JSONObject
import java.io.File
import java.io.IOException

/**
 * Uploads local files to the server (Apis.UPLOAD_FILE, one multipart POST per file, in order) and
 * hands back the stored names on the main thread.
 */
object UploadFileUtil {

    private val client = OkHttpClient()

    fun newUploadTask() = UploadTask()

    /** The stored names, in the order the files were added. */
    class Result(val data: List<String>)

    /** For Java callers: the result, or null when a file failed (the return value is unused). */
    fun interface ResultCallback {
        fun onResult(result: Result?): Any?
    }

    /** Set inside start's block: called per stored file, and per failed file (path, code, message). */
    class Listener {
        internal var success: ((String) -> Unit)? = null
        internal var fail: ((String, Int, String) -> Unit)? = null

        fun onSingleSuccess(block: (String) -> Unit) {
            success = block
        }

        fun onSingleFail(block: (String, Int, String) -> Unit) {
            fail = block
        }
    }

    class UploadTask internal constructor() {
        private val files = ArrayList<String>()

        fun addFile(path: String) = apply { files.add(path) }

        fun addFilesPathList(paths: List<String>) = apply { files.addAll(paths) }

        /**
         * Runs block once all files are done, with the result (null when one failed); the
         * per-file callbacks that block sets run right after it.
         */
        fun start(block: Listener.(Result?) -> Unit) = upload(0, ArrayList()) { names, failure ->
            val listener = Listener()
            listener.block(if (failure == null) Result(names) else null)
            names.forEach { listener.success?.invoke(it) }
            failure?.let { (path, code, message) -> listener.fail?.invoke(path, code, message) }
        }

        fun start(callback: ResultCallback) = start(fun Listener.(result: Result?) { callback.onResult(result) })

        private fun upload(index: Int, names: ArrayList<String>, done: (List<String>, Triple<String, Int, String>?) -> Unit) {
            if (index == files.size) return main { done(names, null) }
            val file = File(files[index])
            // A missing file fails here: its request would break off inside the body and leave the
            // server reading the next upload as the rest of it.
            if (!file.isFile) return main { done(names, Triple(file.path, -1, "No such file")) }
            val user = PreferenceManager.getInstance()
            val url = HttpUrl.get(Apis.apiHost + Apis.UPLOAD_FILE).newBuilder()
                .addQueryParameter("uid", user.userId.toString())
                .addQueryParameter("token", user.userToken ?: "")
                .build()
            val body = MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", file.name, RequestBody.create(MediaType.get("application/octet-stream"), file))
                .build()
            client.newCall(Request.Builder().url(url).post(body).build()).enqueue(object : Callback {
                override fun onFailure(call: Call, e: IOException) = main { done(names, Triple(file.path, -1, e.message ?: "")) }

                override fun onResponse(call: Call, response: Response) {
                    val answer = try {
                        JSONObject(response.body()!!.string())
                    } catch (e: Exception) {
                        JSONObject()
                    }
                    val name = answer.optJSONArray("data")?.optString(0)
                    if (answer.optString("status") != "ok" || name.isNullOrEmpty()) {
                        return main { done(names, Triple(file.path, response.code(), answer.optString("err_msg"))) }
                    }
                    names.add(name)
                    upload(index + 1, names, done)
                }
            })
        }

        private fun main(block: () -> Unit) {
            Handler(Looper.getMainLooper()).post(block)
        }
    }
}
