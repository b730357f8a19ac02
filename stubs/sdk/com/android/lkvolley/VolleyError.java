// Stand-in for the renamed Volley (com.android.lkvolley): the error handed to a request's error
// listener, made from Volley's own error (kept as the cause).
package com.android.lkvolley;

public class VolleyError extends Exception {
  public final NetworkResponse networkResponse;

  VolleyError(com.android.volley.VolleyError cause) {
    super(cause.getMessage(), cause);
    networkResponse = cause.networkResponse == null ? null : new NetworkResponse(cause.networkResponse);
  }
}
