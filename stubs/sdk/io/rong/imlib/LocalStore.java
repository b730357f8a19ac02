// Stand-in for the IM SDK (io.rong.*), which no registry here serves: the in-memory store of one
// user's conversations (messages in time order, unread count, tags with their pinned flag,
// draft, do-not-disturb). Only touched on the main looper.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

final class LocalStore {
  static final class Conv {
    final Conversation.ConversationType type;
    final String targetId;
    final List<Message> messages = new ArrayList<>();
    /** Tag id -> pinned in that tag. */
    final Map<String, Boolean> tags = new LinkedHashMap<>();
    Conversation.ConversationNotificationStatus status = Conversation.ConversationNotificationStatus.NOTIFY;
    String draft = "";
    /** In the conversation list: set by a stored message, cleared by removing the conversation. */
    boolean listed;
    boolean top;
    int unread;
    long sentTime;

    Conv(Conversation.ConversationType type, String targetId) {
      this.type = type;
      this.targetId = targetId;
    }

    Conversation snapshot(boolean pinned) {
      Conversation conversation = new Conversation();
      conversation.setConversationType(type);
      conversation.setTargetId(targetId);
      conversation.setUnreadMessageCount(unread);
      conversation.setTop(pinned);
      conversation.setSentTime(sentTime);
      conversation.setNotificationStatus(status);
      conversation.setLatestMessage(messages.isEmpty() ? null : messages.get(messages.size() - 1).getContent());
      return conversation;
    }
  }

  final Map<String, Conv> conversations = new LinkedHashMap<>();
  /** Sequence number of the last relay record handled. */
  volatile long lastSeq;
  private int nextMessageId = 1;

  Conv conv(Conversation.ConversationType type, String targetId) {
    return conversations.computeIfAbsent(type + "/" + targetId, key -> new Conv(type, targetId));
  }

  /**
   * Keeps a message whose content is ISPERSISTED (giving it an id) in time order and lists its
   * conversation; a received ISCOUNTED one adds to the unread count. Others are not kept.
   */
  void add(Message message) {
    MessageTag tag = message.getContent().getClass().getAnnotation(MessageTag.class);
    int flag = tag == null ? MessageTag.NONE : tag.flag();
    if ((flag & MessageTag.ISPERSISTED) == 0) {
      return;
    }
    Conv conv = conv(message.getConversationType(), message.getTargetId());
    message.setMessageId(nextMessageId++);
    int index = conv.messages.size();
    while (index > 0 && conv.messages.get(index - 1).getSentTime() > message.getSentTime()) {
      index--;
    }
    conv.messages.add(index, message);
    conv.listed = true;
    conv.sentTime = Math.max(conv.sentTime, message.getSentTime());
    if ((flag & MessageTag.ISCOUNTED) != 0 && message.getMessageDirection() == Message.MessageDirection.RECEIVE) {
      conv.unread++;
    }
  }

  Message find(int messageId) {
    for (Conv conv : conversations.values()) {
      for (Message message : conv.messages) {
        if (message.getMessageId() == messageId) {
          return message;
        }
      }
    }
    return null;
  }

  void remove(Conv conv, boolean deleteMessages) {
    conv.listed = false;
    conv.unread = 0;
    conv.tags.clear();
    if (deleteMessages) {
      conv.messages.clear();
    }
  }

  /** Newest first; pinned from the tag's flag, or the conversation's own one when tagId is null. */
  List<Conversation> list(Predicate<Conv> filter, int count, String tagId) {
    List<Conversation> result = new ArrayList<>();
    conversations.values().stream()
        .filter(filter)
        .sorted(Comparator.comparingLong((Conv conv) -> conv.sentTime).reversed())
        .limit(count)
        .forEach(conv -> result.add(conv.snapshot(tagId == null ? conv.top : conv.tags.get(tagId))));
    return result;
  }
}
