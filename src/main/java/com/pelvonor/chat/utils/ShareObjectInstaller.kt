/*
 * Downloads native .so libraries into the app's private "libs" directory and lets the app's class
 * loader look up native libraries there. install asks an API for a list of names, relative paths
 * and MD5 sums, then on a worker thread downloads each file that is missing or whose hash differs,
 * checks its hash and moves it into place. installFmmr downloads a fixed per-ABI list of files
 * that are not yet present and queues callers that arrive while a run is active. Both use the
 * retrying download helper and report back on the main thread through mainLooperHandler.
 * addNativeLibraryPath patches the class loader's internal library path by reflection, pointing at
 * the same directory.
 */
package com.pelvonor.chat.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import com.android.lkvolley.DefaultRetryPolicy
import com.android.lkvolley.toolbox.JsonObjectRequest
import com.google.gson.annotations.SerializedName
import com.pelvonor.chat.common.emoji.FileUtil
import com.pelvonor.chat.http.MySingleton
import dalvik.system.PathClassLoader
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.lang.reflect.Method
import java.math.BigInteger
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest

object ShareObjectInstaller {

    /**
     * Guards install against overlapping runs; every read and write happens under the object's
     * lock.
     */
    private var isInstalling: Boolean = false
    /**
     * True while an installFmmr worker thread is running; checked and set in one synchronized
     * block so only one run starts.
     */
    private var isFmmrInstalling: Boolean = false
    /**
     * Callbacks from installFmmr calls made during an active run; the finishing run takes a copy
     * under the lock, clears the list and calls each one with its own result.
     */
    private val fmmrCallbacks = ArrayList<(Boolean) -> Unit>()

    /**
     * Used to deliver worker-thread results on the main thread.
     */
    private val mainLooperHandler = Handler(Looper.getMainLooper())

    /**
     * Returns at once with no callback if a run is already active. Every other path clears the
     * flag and calls callback once with false, except a successful list, whose result is posted
     * from the worker thread after all files are processed.
     */
    fun install(context: Context, callback: (Boolean) -> Unit) {
        if (isInstalling()) return

        synchronized(this) {
            isInstalling = true
        }

        val mInstalPath: File = context.getDir("libs", Context.MODE_PRIVATE)
        val apiUserInfo = ApiUtils.getApiUserInfo("android_components")
        val jsonObjectRequest = JsonObjectRequest(apiUserInfo, null, {
            try {
                if (!MySingleton.showErrorCode(context, it)) {
                    // Parse failure throws into the catch below, which reports false.
                    val shareObjects = JSONUtil.fromJSON(it, ShareObjects::class.java)
                    // An empty or missing list counts as failure, not as nothing to update.
                    if (shareObjects == null || shareObjects.datas.isNullOrEmpty()) {
                        synchronized(this) {
                            isInstalling = false
                        }
                        callback(false)
                        return@JsonObjectRequest
                    }
                    // Hashing and HTTP downloads block, so they run off the request callback on a
                    // plain thread.
                    Thread(Runnable {
                        var isSuccess = true
                        for (shareObject in shareObjects.datas) {
                            val targetFile = File(mInstalPath, shareObject.name)
                            if (isUpdate(targetFile, shareObject.md5)) {
                                // Downloads into the cache directory first so the target file is
                                // only replaced by a complete file whose hash has been checked.
                                val tmpFile = File(context.cacheDir.toString() + "/temp_${System.currentTimeMillis()}.so")
                                if(download(shareObject.path, tmpFile)){
                                    // Exact string match: calcFileMD5 yields 32 lower-case hex
                                    // digits, so the server's file_md5 must use the same form to
                                    // count as a match.
                                    if(shareObject.md5 == calcFileMD5(tmpFile)){
                                        tmpFile.renameTo(targetFile)
                                        // Skips the failure marking below; the file is now
                                        // current.
                                        continue
                                    }
                                }
                                // Reached when the download or the hash check fails. The loop
                                // still tries the remaining files, but the overall result becomes
                                // false.
                                isSuccess = false
                            }
                        }
                        // Cleared before the callback is posted, so a caller reacting to the
                        // result may start a new run.
                        synchronized(this) {
                            isInstalling = false
                        }
                        mainLooperHandler.post {
                            callback(isSuccess)
                        }
                    }).start()
                } else {
                    synchronized(this) {
                        isInstalling = false
                    }
                    callback(false)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                synchronized(this) {
                    isInstalling = false
                }
                callback(false)
            }
        }, {
            it.printStackTrace()
            synchronized(this) {
                isInstalling = false
            }
            callback(false)
        })
        // Request timeout 5000 ms, 3 retries, backoff multiplier 1.0 so the timeout does not grow
        // between retries.
        jsonObjectRequest.retryPolicy = DefaultRetryPolicy(5000, 3, 1.0f)
        MySingleton.getInstance().requestQueue.add(jsonObjectRequest)
    }

    fun isInstalling(): Boolean {
        synchronized(this) {
            return isInstalling
        }
    }

    /**
     * True when the file is absent or its MD5 differs from the expected value; a file that exists
     * and matches is left alone.
     */
    private fun isUpdate(soFile: File, md5: String): Boolean {
        if (!soFile.exists()) return true
        return calcFileMD5(soFile) != md5
    }

    private fun calcFileMD5(file: File): String {
        val messageDigest: MessageDigest = MessageDigest.getInstance("MD5")
        val data = ByteArray(8196)
        var read: Int = 0
        var inputStream = FileInputStream(file)
        // Reads chunks of up to 8196 bytes until read returns -1 at end of file, feeding only the
        // bytes actually read into the digest.
        while (run {
                    read = inputStream.read(data)
                    read
                } != -1) {
            messageDigest.update(data, 0, read)
        }
        inputStream.close()
        // BigInteger(1, ...) treats the 16 digest bytes as a positive number, and %032x pads with
        // leading zeros, so a digest starting with 0x00 still gives 32 hex digits.
        return String.format("%032x", BigInteger(1, messageDigest.digest()))
    }


    /**
     * Fetches url relative to a fixed base address, making up to 11 attempts. For example, ten
     * failed attempts leave downloadCount at 10, so the loop runs once more; an 11th failure makes
     * it 11 and returns false after deleting the partial file. Returns true after the first good
     * response.
     */
    private fun download(url: String, outputFile: File): Boolean {
        // Starts each download from an empty file, so the Range request below only applies to
        // bytes written by an earlier attempt of this same call.
        if (outputFile.exists()) outputFile.delete()
        var downloadCount = 0
        while (downloadCount <= 10) {
            var openConn: HttpURLConnection? = null
            try {
                val uri = "https://asset.example/"
                val installUrl = URL(uri + url)
                val conn = installUrl.openConnection() as HttpURLConnection
                openConn = conn
                conn.requestMethod = "GET"
                conn.connectTimeout = 5000
                conn.readTimeout = 5000

                // 已有部分内容时从文件末尾继续下载
                if (outputFile.exists()) {
                    // Resumes after a failed attempt: with 4096 bytes already on disk the header
                    // is "bytes=4096-".
                    conn.setRequestProperty("Range", "bytes=" + outputFile.length() + "-")
                }

                val code: Int = conn.responseCode
                if (code == 200 || code == 206) {
                    val stream = conn.inputStream
                    stream.use {
                        // A 206 reply carries only the requested range, so it is appended. A 200
                        // reply carries the whole body, so the file is overwritten.
                        val fos = FileOutputStream(outputFile, code == 206)
                        fos.use {
                            val data = ByteArray(8196)
                            var read: Int = 0
                            while (run {
                                        read = stream.read(data)
                                        read
                                    } != -1) {
                                fos.write(data, 0, read)
                            }
                            fos.flush()
                        }
                    }
                    // Leaves the retry loop after one complete transfer; the method then returns
                    // true.
                    break
                } else {
                    // Any status other than 200 or 206 counts as a failed attempt.
                    downloadCount++
                    if (downloadCount > 10) {
                        outputFile.delete()
                        return false
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
                downloadCount++
                if (downloadCount > 10) {
                    outputFile.delete()
                    return false
                }
            } finally {
                // Runs on every attempt, including the one that breaks out or returns.
                openConn?.disconnect()
            }
        }
        return true
    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    @Suppress("INACCESSIBLE_TYPE")
    fun addNativeLibraryPath(context:Context) {
        try {
            var classLoader = context.classLoader as PathClassLoader
            val baseDexClass = Class.forName("dalvik.system.BaseDexClassLoader")
            val pathListField =  baseDexClass.getDeclaredField("pathList")
            pathListField.isAccessible = true
            val pathListObject =  pathListField.get(classLoader)
            val pathListClass =  pathListObject.javaClass

            // 构建libs对象
            val libs =  ArrayList<File>()
            var successSystem = true
            try {
                // The libs directory is added first, so its elements come before the system
                // directories in the merged list.
                libs.add(context.getDir("libs", Context.MODE_PRIVATE))
                val nativeLibraryDirectoriesFiled =
                    pathListClass.getDeclaredField("systemNativeLibraryDirectories")
                nativeLibraryDirectoriesFiled.isAccessible = true
                val nativeLibraryDirectories =
                    nativeLibraryDirectoriesFiled.get(pathListObject)  as List<File>
                libs.addAll(nativeLibraryDirectories)
            } catch (e:  Throwable) {
                successSystem =  false
            }

            if (successSystem) {
                try {
                    val makePathElements: Method
                    // SDK versions above 25 use the one-argument makePathElements signature; older
                    // ones use the three-argument form with a suppressed-exceptions list and
                    // loader.
                    val isAtLeast23 =  Build.VERSION.SDK_INT > 25
                    makePathElements = if (isAtLeast23) {
                        pathListClass.getDeclaredMethod("makePathElements", List::class.java)
                    } else {
                        pathListClass.getDeclaredMethod("makePathElements", List::class.java,
                                List::class.java, ClassLoader::class.java)
                    }
                    makePathElements.isAccessible = true

                    // 反射调用 makePathElements 方法，构建element数组
                    val path =
                            (if (isAtLeast23) {
                                makePathElements.invoke(classLoader, libs)
                            } else {
                                makePathElements.invoke(classLoader, libs, ArrayList<IOException>(),
                                        classLoader)
                            })as  Array<out Any?>

                    // 获取 nativeLibraryPathElements 字段
                    val nativeLibraryPathElementsFiled =
                        pathListClass.getDeclaredField("nativeLibraryPathElements")
                    nativeLibraryPathElementsFiled.isAccessible = true
                    val nativeLibraryPathElements =
                        nativeLibraryPathElementsFiled.get(pathListObject) as Array<out Any?>

                    // 数组合并操作
                    val len = path.size + nativeLibraryPathElements.size
                    // The new array takes its element type from the first built element. An empty
                    // result would throw here, and the catch below would fall through to the
                    // fallback.
                    val newPath = java.lang.reflect.Array.newInstance(path[0]!!::class.java, len)
                    // Copies the new elements first, then the old ones. With 3 new and 2 old, len
                    // is 5: indices 0 to 2 come from path and 3 to 4 from
                    // nativeLibraryPathElements[i - 3], so the libs directory is searched before
                    // existing entries.
                    for (i in 0 until len) {
                        if (i < path.size) {
                            java.lang.reflect.Array.set(newPath, i, path[i])
                        } else {
                            java.lang.reflect.Array.set(newPath, i, nativeLibraryPathElements[i - path.size])
                        }
                    }

                    // 赋值到 nativeLibraryPathElementsFiled
                    nativeLibraryPathElementsFiled.set(pathListObject, newPath)
                    // Success skips the fallback, so the directory is not added twice.
                    return
                } catch (e :Throwable) {
                    // 失败时，使用下面的方法。
                }
            }

            // 回退：直接向 nativeLibraryDirectories 追加libs目录
            try {
                val nativeLibraryDirectoriesFiled =
                    pathListClass.getDeclaredField("nativeLibraryDirectories")
                nativeLibraryDirectoriesFiled.isAccessible = true
                var nativeLibraryDirectories = nativeLibraryDirectoriesFiled.get(pathListObject)

                // The field may hold an array or a list; both cases append the libs directory at
                // the end, so it is searched after the existing directories.
                if (nativeLibraryDirectories is Array<*>) {
                    val array = nativeLibraryDirectories as Array<File>
                    val newArray = array + context.getDir("libs", Context.MODE_PRIVATE)
                    nativeLibraryDirectoriesFiled.set(pathListObject, newArray)
                } else if (nativeLibraryDirectories is ArrayList<*>) {
                    (nativeLibraryDirectories as ArrayList<File>).add(context.getDir("libs",
                            Context.MODE_PRIVATE))
                    nativeLibraryDirectoriesFiled.set(pathListObject, nativeLibraryDirectories)
                }
            } catch (e :Throwable) {
            }
        } catch (t : Throwable) {
        }
    }

    /**
     * A call made while a run is active does not start downloads. Its callback is queued and later
     * receives the same result as the active run.
     */
    fun installFmmr(context: Context, callback: (Boolean) -> Unit) {

        synchronized(this) {
            if (isFmmrInstalling) {
                fmmrCallbacks.add(callback)
                return
            }
            isFmmrInstalling = true
        }

        val mInstalPath: File = context.getDir("libs", Context.MODE_PRIVATE)
        val installList = ArrayList<String>()
        // Any ABI string without arm64-v8a gets the armeabi-v7a set.
        if (Build.CPU_ABI.contains("arm64-v8a")) {
            installList.add("android/so/arm64-v8a/libavutil.so")
            installList.add("android/so/arm64-v8a/libavformat.so")
            installList.add("android/so/arm64-v8a/libswscale.so")
            installList.add("android/so/arm64-v8a/libavcodec.so")
            installList.add("android/so/arm64-v8a/libffmpeg_mediametadataretriever_jni.so")
            installList.add("android/so/arm64-v8a/libcrypto.so")
            installList.add("android/so/arm64-v8a/libssl.so")
        } else {
            installList.add("android/so/armeabi-v7a/libavutil.so")
            installList.add("android/so/armeabi-v7a/libavformat.so")
            installList.add("android/so/armeabi-v7a/libswscale.so")
            installList.add("android/so/armeabi-v7a/libavcodec.so")
            installList.add("android/so/armeabi-v7a/libffmpeg_mediametadataretriever_jni.so")
            installList.add("android/so/armeabi-v7a/libffmpeg_mediametadataretriever_jni.so")
            installList.add("android/so/armeabi-v7a/libcrypto.so")
            installList.add("android/so/armeabi-v7a/libssl.so")
        }
        Thread(Runnable {
            var isSuccess = true
            for (uri in installList) {
                // The target keeps only the file name from the relative path, so all files land
                // flat in the libs directory.
                val targetFile = File(mInstalPath, FileUtil.getFileNameFromPath(uri))
                // Existing files are kept as they are; only missing ones are downloaded.
                if (!targetFile.exists()) {
                    val tmpFile =
                        File(context.cacheDir.toString() + "/temp_${System.currentTimeMillis()}.so")
                    if (download(uri, tmpFile)) {
                        tmpFile.renameTo(targetFile)
                    } else {
                        isSuccess = false
                    }
                }
            }
            // Takes and clears the queue in the same lock that clears the flag, so a callback
            // added later starts a new run instead of being lost.
            val waiting = synchronized(this) {
                isFmmrInstalling = false
                ArrayList(fmmrCallbacks).also { fmmrCallbacks.clear() }
            }
            // The caller that started the run is notified first, then each queued caller in
            // arrival order.
            mainLooperHandler.post {
                callback(isSuccess)
                waiting.forEach { it(isSuccess) }
            }
        }).start()
    }

    fun isFmmrInstalling():Boolean {
        synchronized(this) {
            return isFmmrInstalling
        }
    }

    /**
     * Gson mapping of the install response: a list under "android_components", each entry with
     * name, relative path and file_md5.
     */
    data class ShareObjects(
            @SerializedName("android_components")
            val datas: ArrayList<ShareObject>
    ) {
        data class ShareObject (
                @SerializedName("name")
                val name:String,
                @SerializedName("path")
                val path:String,
                @SerializedName("file_md5")
                val md5:String
        )
    }
}
