// Stand-in for the renamed Volley (com.android.lkvolley): Volley's retry policy (timeout per try,
// number of retries, timeout multiplier).
package com.android.lkvolley;

public class DefaultRetryPolicy extends com.android.volley.DefaultRetryPolicy {
  public DefaultRetryPolicy(int initialTimeoutMs, int maxNumRetries, float backoffMultiplier) {
    super(initialTimeoutMs, maxNumRetries, backoffMultiplier);
  }
}
