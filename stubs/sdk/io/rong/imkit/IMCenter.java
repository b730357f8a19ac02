// Stand-in for the IM SDK's UI kit entry (io.rong.imkit), which no registry here serves: sends
// through the client stand-in (RongIMClient), which relays the message through the backend.
package io.rong.imkit;

import io.rong.imlib.IRongCallback;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;

public class IMCenter {
  private static final IMCenter INSTANCE = new IMCenter();

  public static IMCenter getInstance() {
    return INSTANCE;
  }

  public void sendMessage(
      Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
    RongIMClient.getInstance().sendMessage(message, pushContent, pushData, callback);
  }
}
