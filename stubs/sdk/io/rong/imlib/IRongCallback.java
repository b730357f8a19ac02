// Stand-in for the IM SDK (io.rong.*), which no registry here serves: the send callback, called
// on the main looper.
package io.rong.imlib;

import io.rong.imlib.model.Message;

public interface IRongCallback {
  interface ISendMessageCallback {
    void onAttached(Message message);

    void onSuccess(Message message);

    void onError(Message message, RongIMClient.ErrorCode errorCode);
  }
}
