/*
 * Turns a GET's raw answer into a clazz object. parseNetworkResponse decodes the body to text,
 * runs Gson on it and wraps the object with cache data from the headers. deliverResponse passes
 * that object on to listener. A body that Gson can't parse becomes a ParseError result instead,
 * which goes to errorListener.
 */
package com.pelvonor.chat.modules.base

import com.android.lkvolley.Request
import com.android.lkvolley.Response
import com.android.volley.NetworkResponse
import com.android.volley.ParseError
import com.android.volley.toolbox.HttpHeaderParser
import com.google.gson.Gson
import com.google.gson.JsonParseException

/** A GET whose JSON answer is parsed with Gson into clazz. */
class GsonRequest<T>(
    url: String,
    private val clazz: Class<T>,
    private val listener: Response.Listener<T>,
    errorListener: Response.ErrorListener
) : Request<T>(com.android.volley.Request.Method.GET, url, errorListener) {

    override fun parseNetworkResponse(response: NetworkResponse): com.android.volley.Response<T> = try {
        // The charset comes from the Content-Type header's charset parameter; a response without
        // one is read as utf-8.
        val text = String(response.data, charset(HttpHeaderParser.parseCharset(response.headers, "utf-8")))
        com.android.volley.Response.success(Gson().fromJson(text, clazz), HttpHeaderParser.parseCacheHeaders(response))
    } catch (e: JsonParseException) {
        com.android.volley.Response.error(ParseError(e))
    }

    override fun deliverResponse(response: T) {
        listener.onResponse(response)
    }
}
