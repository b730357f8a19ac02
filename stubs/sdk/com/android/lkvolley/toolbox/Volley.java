// Stand-in for the renamed Volley (com.android.lkvolley): builds and starts a request queue over a
// given HTTP stack, with Volley's disk cache in the app's cache directory.
package com.android.lkvolley.toolbox;

import android.content.Context;

import com.android.lkvolley.RequestQueue;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;

import java.io.File;

public class Volley {
  public static RequestQueue newRequestQueue(Context context, BaseHttpStack stack) {
    RequestQueue queue = new RequestQueue(new DiskBasedCache(new File(context.getCacheDir(), "volley")), new BasicNetwork(stack));
    queue.start();
    return queue;
  }
}
