/*
 * Runs each Volley request as a blocking OkHttp call and turns the OkHttp response into Volley's
 * HttpResponse. For each call it derives a client from the shared one with the request's timeout,
 * merges the headers and maps the method number to its name. It then builds the body and copies
 * back the status, the headers and the body bytes.
 */
package com.pelvonor.chat.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Header;
import com.android.volley.Request;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HttpResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The Volley HTTP stack of MySingleton's queue: every request goes out through OkHttp, with the
 * request's current retry-policy timeout for connect, read and write.
 */
public class OkHttp3Stack extends BaseHttpStack {
    // Volley's Request.Method values GET=0 .. PATCH=7, in order.
    private static final String[] METHODS = {"GET", "POST", "PUT", "DELETE", "HEAD", "OPTIONS", "TRACE", "PATCH"};

    private final OkHttpClient client;

    public OkHttp3Stack(Context context, OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
            throws IOException, AuthFailureError {
        int timeoutMs = request.getTimeoutMs();
        // newBuilder shares the base client's connection pool and dispatcher; e.g. a 2500 ms
        // timeout applies to connect, read and write alike.
        OkHttpClient callClient = client.newBuilder()
                .connectTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .readTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .writeTimeout(timeoutMs, TimeUnit.MILLISECONDS)
                .build();

        Map<String, String> headers = new HashMap<>(request.getHeaders());
        // putAll runs second, so an additional header replaces a request header of the same name.
        headers.putAll(additionalHeaders);
        // getMethod's number indexes METHODS, e.g. 1 gives POST.
        String method = METHODS[request.getMethod()];
        byte[] body = request.getBody();
        // OkHttp wants a body, maybe empty, on POST, PUT and PATCH, and none on the others.
        if (body == null && (method.equals("POST") || method.equals("PUT") || method.equals("PATCH"))) {
            body = new byte[0];
        }
        // A null body means no RequestBody; otherwise the bytes go out with getBodyContentType as
        // their media type.
        okhttp3.Request okRequest = new okhttp3.Request.Builder()
                .url(request.getUrl())
                .headers(Headers.of(headers))
                .method(method, body == null ? null : RequestBody.create(MediaType.parse(request.getBodyContentType()), body))
                .build();

        Response response = callClient.newCall(okRequest).execute();
        List<Header> responseHeaders = new ArrayList<>();
        // Iterating by index keeps repeated header names as separate entries.
        for (int i = 0; i < response.headers().size(); i++) {
            responseHeaders.add(new Header(response.headers().name(i), response.headers().value(i)));
        }
        // bytes() reads the whole body into memory and closes it.
        return new HttpResponse(response.code(), responseHeaders, response.body().bytes());
    }
}
