/*
 * Sends the given map as a POST form and hands the parsed JSON object to the listener. Volley
 * encodes getParams into the body. parseNetworkResponse decodes the bytes and builds the
 * JSONObject on a worker thread, and deliverResponse then passes it on.
 */
package com.pelvonor.chat.http;

import com.android.volley.NetworkResponse;
import com.android.lkvolley.Request;
import com.android.lkvolley.Response;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.util.Map;

/**
 * A Volley POST of form parameters whose answer is a JSON object.
 */
public class NormalPostRequest extends Request<JSONObject> {
    private final Response.Listener<JSONObject> listener;
    private final Map<String, String> params;

    public NormalPostRequest(String url, Response.Listener<JSONObject> listener, Response.ErrorListener errorListener,
            Map<String, String> params) {
        super(Method.POST, url, errorListener);
        this.listener = listener;
        this.params = params;
    }

    @Override
    protected Map<String, String> getParams() {
        return params;
    }

    @Override
    protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            // The charset comes from the Content-Type header, or UTF-8 when that header names
            // none.
            String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
            // parseCacheHeaders builds the cache entry from the response's headers; text that is
            // not a JSON object becomes a ParseError for the error listener.
            return com.android.volley.Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
        } catch (UnsupportedEncodingException | JSONException e) {
            return com.android.volley.Response.error(new ParseError(e));
        }
    }

    @Override
    protected void deliverResponse(JSONObject response) {
        listener.onResponse(response);
    }
}
