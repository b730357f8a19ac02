// Stand-in for the renamed Volley (com.android.lkvolley): a request whose answer is a JSON object.
// Without a body it is a GET; with one, a POST of the JSON text.
package com.android.lkvolley.toolbox;

import com.android.lkvolley.Request;
import com.android.lkvolley.Response;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.toolbox.HttpHeaderParser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;

public class JsonObjectRequest extends Request<JSONObject> {
  private final JSONObject body;
  private final Response.Listener<JSONObject> listener;

  public JsonObjectRequest(String url, JSONObject body, Response.Listener<JSONObject> listener,
      Response.ErrorListener errorListener) {
    super(body == null ? Method.GET : Method.POST, url, errorListener);
    this.body = body;
    this.listener = listener;
  }

  @Override
  protected com.android.volley.Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
    try {
      String text = new String(response.data, HttpHeaderParser.parseCharset(response.headers, "utf-8"));
      return com.android.volley.Response.success(new JSONObject(text), HttpHeaderParser.parseCacheHeaders(response));
    } catch (UnsupportedEncodingException | JSONException e) {
      return com.android.volley.Response.error(new ParseError(e));
    }
  }

  @Override
  protected void deliverResponse(JSONObject response) {
    // A null listener throws here; Volley's JsonRequest skips delivery when its listener is null.
    listener.onResponse(response);
  }

  @Override
  public String getBodyContentType() {
    return "application/json; charset=utf-8";
  }

  @Override
  public byte[] getBody() {
    return body == null ? null : body.toString().getBytes(StandardCharsets.UTF_8);
  }
}
