// Stand-in for the IM SDK (io.rong.*), which no registry here serves: a listener for messages
// addressed to the connected user, called on the main looper.
package io.rong.imlib.listener;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.ReceivedProfile;

public abstract class OnReceiveMessageWrapperListener {
  public abstract void onReceivedMessage(Message message, ReceivedProfile profile);
}
