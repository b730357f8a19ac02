// Stand-in for the renamed Volley (com.android.lkvolley): the listener types of its requests.
package com.android.lkvolley;

public class Response {
  public interface Listener<T> {
    void onResponse(T response);
  }

  public interface ErrorListener {
    void onErrorResponse(VolleyError error);
  }
}
