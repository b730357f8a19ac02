// Stand-in for the renamed Volley (com.android.lkvolley), which no registry here serves. Its
// classes hand on to com.android.volley 1.2.1: a request is a Volley request whose error listener
// gets this package's VolleyError. Subclasses implement Volley's parseNetworkResponse and
// deliverResponse; the queue delivers both on the main looper.
package com.android.lkvolley;

public abstract class Request<T> extends com.android.volley.Request<T> {
  public Request(int method, String url, Response.ErrorListener listener) {
    super(method, url, listener == null ? null : error -> listener.onErrorResponse(new VolleyError(error)));
  }
}
