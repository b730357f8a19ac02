// Stand-in for the renamed Volley (com.android.lkvolley): Volley's request queue, which runs
// requests on its own threads and delivers the answers on the main looper.
package com.android.lkvolley;

import com.android.volley.Cache;
import com.android.volley.Network;

public class RequestQueue extends com.android.volley.RequestQueue {
  public RequestQueue(Cache cache, Network network) {
    super(cache, network);
  }
}
