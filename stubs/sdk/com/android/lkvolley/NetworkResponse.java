// Stand-in for the renamed Volley (com.android.lkvolley): the HTTP answer carried by a VolleyError,
// a copy of Volley's.
package com.android.lkvolley;

public class NetworkResponse extends com.android.volley.NetworkResponse {
  NetworkResponse(com.android.volley.NetworkResponse response) {
    super(response.statusCode, response.data, response.notModified, response.networkTimeMs, response.allHeaders);
  }
}
