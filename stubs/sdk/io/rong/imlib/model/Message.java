// Stand-in for the IM SDK (io.rong.*), which no registry here serves: one message of a
// conversation. The client stand-in fills in id, sender, direction, status and time when it
// sends, stores or receives it; the object name comes from the content's @MessageTag.
package io.rong.imlib.model;

import io.rong.imlib.MessageTag;

public class Message {
  public enum SentStatus { SENDING, SENT, FAILED, CANCELED, READ }

  public enum MessageDirection { SEND, RECEIVE }

  private Conversation.ConversationType conversationType;
  private String targetId;
  private int messageId;
  private String uId;
  private String senderUserId;
  private MessageDirection messageDirection;
  private SentStatus sentStatus;
  private long sentTime;
  private String objectName;
  private MessageContent content;
  private String extra;

  public static Message obtain(String targetId, Conversation.ConversationType type, MessageContent content) {
    Message message = new Message();
    message.targetId = targetId;
    message.conversationType = type;
    message.setContent(content);
    return message;
  }

  public Conversation.ConversationType getConversationType() {
    return conversationType;
  }

  public String getTargetId() {
    return targetId;
  }

  public int getMessageId() {
    return messageId;
  }

  public void setMessageId(int messageId) {
    this.messageId = messageId;
  }

  /** The relay's id of a sent or received message; null for one only stored locally. */
  public String getUId() {
    return uId;
  }

  public void setUId(String uId) {
    this.uId = uId;
  }

  public String getSenderUserId() {
    return senderUserId;
  }

  public void setSenderUserId(String senderUserId) {
    this.senderUserId = senderUserId;
  }

  public MessageDirection getMessageDirection() {
    return messageDirection;
  }

  public void setMessageDirection(MessageDirection messageDirection) {
    this.messageDirection = messageDirection;
  }

  public SentStatus getSentStatus() {
    return sentStatus;
  }

  public void setSentStatus(SentStatus sentStatus) {
    this.sentStatus = sentStatus;
  }

  public long getSentTime() {
    return sentTime;
  }

  public void setSentTime(long sentTime) {
    this.sentTime = sentTime;
  }

  public String getObjectName() {
    return objectName;
  }

  public MessageContent getContent() {
    return content;
  }

  public void setContent(MessageContent content) {
    this.content = content;
    MessageTag tag = content == null ? null : content.getClass().getAnnotation(MessageTag.class);
    objectName = tag == null ? null : tag.value();
  }

  public String getExtra() {
    return extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  @Override
  public String toString() {
    return "Message{id=" + messageId + ", uId=" + uId + ", targetId=" + targetId + ", sender=" + senderUserId
        + ", " + messageDirection + ", " + sentStatus + ", sentTime=" + sentTime + ", objectName=" + objectName
        + ", content=" + content + ", extra=" + extra + "}";
  }
}
