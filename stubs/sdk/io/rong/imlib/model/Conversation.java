// Stand-in for the IM SDK (io.rong.*), which no registry here serves: a snapshot of one
// conversation of the local store (latest message, unread count, pinned state, time).
package io.rong.imlib.model;

public class Conversation {
  /**
   * ConversationType here holds only PRIVATE and GROUP, whereas the SDK's enum also has other
   * types such as CHATROOM and SYSTEM.
   */
  public enum ConversationType { PRIVATE, GROUP }

  public enum ConversationNotificationStatus { DO_NOT_DISTURB, NOTIFY }

  private ConversationType conversationType;
  private String targetId;
  private int unreadMessageCount;
  private boolean top;
  private long sentTime;
  private ConversationNotificationStatus notificationStatus = ConversationNotificationStatus.NOTIFY;
  private MessageContent latestMessage;

  public ConversationType getConversationType() {
    return conversationType;
  }

  public void setConversationType(ConversationType conversationType) {
    this.conversationType = conversationType;
  }

  public String getTargetId() {
    return targetId;
  }

  public void setTargetId(String targetId) {
    this.targetId = targetId;
  }

  public int getUnreadMessageCount() {
    return unreadMessageCount;
  }

  public void setUnreadMessageCount(int unreadMessageCount) {
    this.unreadMessageCount = unreadMessageCount;
  }

  public boolean isTop() {
    return top;
  }

  public void setTop(boolean top) {
    this.top = top;
  }

  public long getSentTime() {
    return sentTime;
  }

  public void setSentTime(long sentTime) {
    this.sentTime = sentTime;
  }

  public ConversationNotificationStatus getNotificationStatus() {
    return notificationStatus;
  }

  public void setNotificationStatus(ConversationNotificationStatus notificationStatus) {
    this.notificationStatus = notificationStatus;
  }

  public MessageContent getLatestMessage() {
    return latestMessage;
  }

  public void setLatestMessage(MessageContent latestMessage) {
    this.latestMessage = latestMessage;
  }
}
