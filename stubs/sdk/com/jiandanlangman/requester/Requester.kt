// Stand-in for the Requester HTTP library (com.jiandanlangman.requester), which no registry here
// serves. A request goes out through OkHttp to baseUrl() + path, both read when it starts; the
// JSON answer is parsed with Gson into the class asked for and handed to the callback on the main
// looper. Setup: the app calls Requester.setup(baseUrl, commonParams) once; commonParams() go
// into the query of every request, the request's own params into the query (GET) or a form body
// (POST). requestErrorCode tells only transport failures (no answer, HTTP status not 2xx, answer
// not parsable into the class); the answer's own status/err_code is left to the caller.
package com.jiandanlangman.requester

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import com.google.gson.Gson
import com.google.gson.JsonParseException
import okhttp3.Call
import okhttp3.Callback
import okhttp3.FormBody
import okhttp3.Headers
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import java.io.IOException

object Requester {
    internal lateinit var baseUrl: () -> String
    internal lateinit var commonParams: () -> Map<String, String>
    internal val client = OkHttpClient()
    internal val gson = Gson()
    internal val main = Handler(Looper.getMainLooper())

    fun setup(baseUrl: () -> String, commonParams: () -> Map<String, String>) {
        this.baseUrl = baseUrl
        this.commonParams = commonParams
    }

    fun post(path: String, tag: Any) = Request("POST", path, tag)

    fun get(path: String, tag: Any) = Request("GET", path, tag)
}

fun Fragment.post(path: String) = Requester.post(path, this)

fun post(tag: Any, path: String) = Requester.post(path, tag)

interface ParsedData

open class BaseParsedData : ParsedData

enum class ErrorCode { NO_ERROR, NETWORK_ERROR, HTTP_ERROR, PARSE_ERROR }

class Response<out T> internal constructor(val requestErrorCode: ErrorCode, val responseData: String, val parsedData: T)

class Request internal constructor(private val method: String, private val path: String, private val tag: Any) {
    private val params = LinkedHashMap<String, String>()
    private val headers = LinkedHashMap<String, String>()

    /** A null value leaves the parameter out. */
    fun addParam(key: String, value: Any?): Request {
        if (value != null) params[key] = value.toString()
        return this
    }

    fun addHeader(key: String, value: Any?): Request {
        if (value != null) headers[key] = value.toString()
        return this
    }

    @JvmOverloads
    fun start(callback: ((Response<BaseParsedData>) -> Unit)? = null) = start(BaseParsedData::class.java, callback)

    fun <T : ParsedData> start(type: Class<T>, callback: ((Response<T>) -> Unit)?) {
        val url = HttpUrl.get(Requester.baseUrl() + path).newBuilder()
        Requester.commonParams().forEach { (key, value) -> url.addQueryParameter(key, value) }
        val form = FormBody.Builder()
        params.forEach { (key, value) -> if (method == "GET") url.addQueryParameter(key, value) else form.add(key, value) }
        val request = okhttp3.Request.Builder().url(url.build()).tag(tag).headers(Headers.of(headers))
            .method(method, if (method == "GET") null else form.build()).build()
        Requester.client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = deliver(callback, ErrorCode.NETWORK_ERROR, "", null)

            override fun onResponse(call: Call, response: okhttp3.Response) {
                val body = try {
                    response.body()!!.string()
                } catch (e: IOException) {
                    return onFailure(call, e)
                }
                if (!response.isSuccessful) return deliver(callback, ErrorCode.HTTP_ERROR, body, null)
                val data = try {
                    Requester.gson.fromJson(body, type)
                } catch (e: JsonParseException) {
                    null
                }
                deliver(callback, if (data == null) ErrorCode.PARSE_ERROR else ErrorCode.NO_ERROR, body, data)
            }
        })
    }

    /** On an error parsedData is null, whatever T says: callers read it only after NO_ERROR. */
    @Suppress("UNCHECKED_CAST")
    private fun <T> deliver(callback: ((Response<T>) -> Unit)?, code: ErrorCode, body: String, data: T?) {
        if (callback != null) Requester.main.post { callback(Response(code, body, data as T)) }
    }
}
