// Stand-in for the IM SDK (io.rong.*), which no registry here serves: the core client's
// conversation tags (the app uses "1" and "2"), pinned-in-tag flags, unread counts and clearing by
// tag, all on the connected user's in-memory store (LocalStore). Callbacks run on the main looper.
package io.rong.imlib;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.ConversationIdentifier;
import io.rong.imlib.model.ConversationTagInfo;
import io.rong.imlib.model.TagInfo;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Function;

public class RongCoreClient {
  private static final RongCoreClient INSTANCE = new RongCoreClient();

  public static RongCoreClient getInstance() {
    return INSTANCE;
  }

  /** Listed conversations of the tag older than timestamp (all when 0), newest first. */
  public void getConversationsFromTagByPage(String tagId, long timestamp, int count,
      IRongCoreCallback.ResultCallback<List<Conversation>> callback) {
    run(callback, store -> store.list(conv -> conv.listed && conv.tags.containsKey(tagId)
        && (timestamp <= 0 || conv.sentTime < timestamp), count, tagId));
  }

  public void getConversationTopStatusInTag(ConversationIdentifier identifier, String tagId,
      IRongCoreCallback.ResultCallback<Boolean> callback) {
    run(callback, store -> Boolean.TRUE.equals(conv(store, identifier).tags.get(tagId)));
  }

  public void setConversationToTop(Conversation.ConversationType type, String targetId, boolean isTop,
      IRongCoreCallback.ResultCallback<Boolean> callback) {
    run(callback, store -> store.conv(type, targetId).top = isTop);
  }

  public void setConversationToTopInTag(String tagId, ConversationIdentifier identifier, boolean isTop,
      IRongCoreCallback.OperationCallback callback) {
    apply(callback, store -> conv(store, identifier).tags.computeIfPresent(tagId, (tag, wasTop) -> isTop));
  }

  /** Unread messages of the tag's listed conversations; do-not-disturb ones only with containBlocked. */
  public void getUnreadCountByTag(String tagId, boolean containBlocked,
      IRongCoreCallback.ResultCallback<Integer> callback) {
    run(callback, store -> store.conversations.values().stream()
        .filter(conv -> conv.listed && conv.tags.containsKey(tagId)
            && (containBlocked || conv.status != Conversation.ConversationNotificationStatus.DO_NOT_DISTURB))
        .mapToInt(conv -> conv.unread).sum());
  }

  public void clearMessagesUnreadStatusByTag(String tagId, IRongCoreCallback.ResultCallback<Boolean> callback) {
    run(callback, store -> {
      store.conversations.values().stream().filter(conv -> conv.tags.containsKey(tagId)).forEach(conv -> conv.unread = 0);
      return true;
    });
  }

  /** Removes the tag's conversations (and their messages when deleteMessage). */
  public void clearConversationsByTag(String tagId, boolean deleteMessage,
      IRongCoreCallback.ResultCallback<Boolean> callback) {
    run(callback, store -> {
      store.conversations.values().stream().filter(conv -> conv.tags.containsKey(tagId))
          .forEach(conv -> store.remove(conv, deleteMessage));
      return true;
    });
  }

  /**
   * The SDK returns the tags the user created with addTag, with their names. This stub instead
   * derives tags from the conversations in the store, in first-seen order. So a tag that no
   * conversation carries is absent, and each TagInfo is built from its id alone.
   */
  public void getTags(IRongCoreCallback.ResultCallback<List<TagInfo>> callback) {
    run(callback, store -> {
      Set<String> tagIds = new LinkedHashSet<>();
      store.conversations.values().forEach(conv -> tagIds.addAll(conv.tags.keySet()));
      List<TagInfo> tags = new ArrayList<>();
      tagIds.forEach(tagId -> tags.add(new TagInfo(tagId)));
      return tags;
    });
  }

  public void addConversationsToTag(String tagId, List<ConversationIdentifier> identifiers,
      IRongCoreCallback.OperationCallback callback) {
    apply(callback, store -> identifiers.forEach(identifier -> conv(store, identifier).tags.putIfAbsent(tagId, false)));
  }

  public void removeConversationsFromTag(String tagId, List<ConversationIdentifier> identifiers,
      IRongCoreCallback.OperationCallback callback) {
    apply(callback, store -> identifiers.forEach(identifier -> conv(store, identifier).tags.remove(tagId)));
  }

  public void getTagsFromConversation(ConversationIdentifier identifier,
      IRongCoreCallback.ResultCallback<List<ConversationTagInfo>> callback) {
    run(callback, store -> {
      List<ConversationTagInfo> tags = new ArrayList<>();
      conv(store, identifier).tags.keySet().forEach(tagId -> tags.add(new ConversationTagInfo(new TagInfo(tagId))));
      return tags;
    });
  }

  private static LocalStore.Conv conv(LocalStore store, ConversationIdentifier identifier) {
    return store.conv(identifier.getType(), identifier.getTargetId());
  }

  private static <T> void run(IRongCoreCallback.ResultCallback<T> callback, Function<LocalStore, T> work) {
    RongIMClient.getInstance().onStore(store -> callback.onSuccess(work.apply(store)),
        () -> callback.onError(IRongCoreEnum.CoreErrorCode.NOT_CONNECTED));
  }

  private static void apply(IRongCoreCallback.OperationCallback callback, Consumer<LocalStore> work) {
    RongIMClient.getInstance().onStore(store -> {
      work.accept(store);
      callback.onSuccess();
    }, () -> callback.onError(IRongCoreEnum.CoreErrorCode.NOT_CONNECTED));
  }
}
