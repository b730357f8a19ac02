// Stand-in for the IM SDK (io.rong.*), which no registry here serves: the content that replaces
// a recalled message in the local store; it keeps who recalled it and the original content.
package io.rong.message;

import android.os.Parcel;

import io.rong.imlib.MessageTag;
import io.rong.imlib.model.MessageContent;

import java.nio.charset.StandardCharsets;

import org.json.JSONObject;

@MessageTag(value = "RC:RcNtf", flag = MessageTag.ISPERSISTED)
public class RecallNotificationMessage extends MessageContent {
  private final String operatorId;
  private final MessageContent originalMessageContent;

  public RecallNotificationMessage(String operatorId, MessageContent originalMessageContent) {
    this.operatorId = operatorId;
    this.originalMessageContent = originalMessageContent;
  }

  public String getOperatorId() {
    return operatorId;
  }

  public MessageContent getOriginalMessageContent() {
    return originalMessageContent;
  }

  @Override
  public byte[] encode() {
    JSONObject json = new JSONObject();
    try {
      json.putOpt("operatorId", operatorId);
    } catch (org.json.JSONException ignored) {
      // only thrown for non-finite numbers
    }
    return json.toString().getBytes(StandardCharsets.UTF_8);
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    out.writeString(operatorId);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public String toString() {
    return "RecallNotificationMessage{operatorId='" + operatorId + "', original=" + originalMessageContent + "}";
  }
}
