// Stand-in for the IM SDK's push module (io.rong.push), which no registry here serves. Vendor push
// services don't exist here: the configuration is accepted and not used.
package io.rong.push;

import io.rong.push.pushconfig.PushConfig;

public final class RongPushClient {
  private RongPushClient() {}

  public static void setPushConfig(PushConfig config) {}
}
