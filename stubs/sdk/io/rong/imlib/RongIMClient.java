// Stand-in for the IM SDK (io.rong.*), which no registry here serves: the client. It connects
// with an IM token through the backend's IM relay (GET im/connect), sends through it (POST
// im/send), and while connected polls im/pull on a background thread, handing messages addressed
// to the connected user (never the user's own sends) to the receive listeners. Conversations and
// messages live in memory per user (LocalStore). Callbacks run on the main looper.
package io.rong.imlib;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.rong.common.RLog;
import io.rong.imlib.listener.OnReceiveMessageWrapperListener;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.ReceivedProfile;
import io.rong.imlib.model.RemoteHistoryMsgOption;
import io.rong.imlib.model.SearchConversationResult;
import io.rong.message.RecallNotificationMessage;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Consumer;
import java.util.function.Function;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RongIMClient {
  /** Object names of the relay records the client handles itself. */
  private static final String RECALL = "RC:RcNtf";
  private static final String READ_RECEIPT = "RC:ReadNtf";
  private static final long POLL_INTERVAL_MS = 300;
  private static final int TIMEOUT_MS = 15000;

  private static final RongIMClient INSTANCE = new RongIMClient();
  private static final Handler MAIN = new Handler(Looper.getMainLooper());
  private static final Map<String, Class<? extends MessageContent>> messageTypes = new HashMap<>();
  private static final List<OnReceiveMessageWrapperListener> receiveListeners = new ArrayList<>();
  private static volatile String server;
  private static ConnectionStatusListener connectionStatusListener;
  private static OnRecallMessageListener recallListener;
  private static ReadReceiptListener readReceiptListener;

  /** Raised by each connect and logout; a poll loop or pending answer of an older one stops. */
  private final AtomicInteger connection = new AtomicInteger();
  private final ExecutorService sender = Executors.newSingleThreadExecutor(runnable -> daemon(runnable, "im-send"));
  /** Per server and user: another backend (with its own sequence numbers) starts a new store. */
  private final Map<String, LocalStore> stores = new HashMap<>();
  private volatile String token;
  private volatile String userId;
  private volatile LocalStore store;

  public static RongIMClient getInstance() {
    return INSTANCE;
  }

  /** Points the client at the backend; naviServer is the API host, ending with "/". */
  public static void setServerInfo(String naviServer, String fileServer) {
    server = naviServer;
  }

  /** Nothing to prepare: the relay comes from setServerInfo, the store opens per user on connect. */
  public static void init(Context context, String appKey) {}

  public static void registerMessageType(List<Class<? extends MessageContent>> types) {
    for (Class<? extends MessageContent> type : types) {
      messageTypes.put(type.getAnnotation(MessageTag.class).value(), type);
    }
  }

  public static void addOnReceiveMessageListener(OnReceiveMessageWrapperListener listener) {
    receiveListeners.add(listener);
  }

  public static void setConnectionStatusListener(ConnectionStatusListener listener) {
    connectionStatusListener = listener;
  }

  public static void setOnRecallMessageListener(OnRecallMessageListener listener) {
    recallListener = listener;
  }

  public static void setReadReceiptListener(ReadReceiptListener listener) {
    readReceiptListener = listener;
  }

  public static void connect(String token, int timeLimit, ConnectCallback callback) {
    // timeLimit is in seconds, so 5 gives a 5000 ms limit. A timeLimit of 0 or less gives a 15
    // second limit here, whereas the SDK then keeps trying with no limit. Each call also raises
    // the connection counter, so any earlier connect's pending answer is dropped.
    INSTANCE.open(token, timeLimit > 0 ? timeLimit * 1000 : TIMEOUT_MS, callback);
  }

  public String getCurrentUserId() {
    return userId;
  }

  public void logout() {
    connection.incrementAndGet();
    token = null;
    userId = null;
    store = null;
    post(() -> changeStatus(ConnectionStatusListener.ConnectionStatus.SIGN_OUT));
  }

  /** The relay has no notification text to show or hide: the setting is accepted. */
  public void setPushContentShowStatus(boolean show, ResultCallback<Boolean> callback) {
    if (callback != null) {
      post(() -> callback.onSuccess(true));
    }
  }

  public void sendMessage(
      Message message, String pushContent, String pushData, IRongCallback.ISendMessageCallback callback) {
    onStore(localStore -> {
      storeOutgoing(localStore, message, Message.SentStatus.SENDING, System.currentTimeMillis());
      callback.onAttached(message);
      String content = new String(message.getContent().encode(), StandardCharsets.UTF_8);
      relay(message.getTargetId(), message.getObjectName(), content, message.getSentTime(), answer -> {
        message.setUId(answer.optString("uid"));
        message.setSentStatus(Message.SentStatus.SENT);
        callback.onSuccess(message);
      }, error -> {
        message.setSentStatus(Message.SentStatus.FAILED);
        callback.onError(message, error);
      });
    }, () -> {
      message.setSentStatus(Message.SentStatus.FAILED);
      callback.onError(message, ErrorCode.NOT_CONNECTED);
    });
  }

  /** Stores a message as sent by the connected user without sending it. */
  public void insertOutgoingMessage(Conversation.ConversationType type, String targetId, Message.SentStatus sentStatus,
      MessageContent content, long sentTime, ResultCallback<Message> callback) {
    run(callback, localStore ->
        storeOutgoing(localStore, Message.obtain(targetId, type, content), sentStatus, sentTime));
  }

  /** Stores message as sent by the connected user with this status and time. */
  private Message storeOutgoing(LocalStore localStore, Message message, Message.SentStatus sentStatus, long sentTime) {
    message.setSenderUserId(userId);
    message.setMessageDirection(Message.MessageDirection.SEND);
    message.setSentStatus(sentStatus);
    message.setSentTime(sentTime);
    localStore.add(message);
    return message;
  }

  /** Replaces the stored content by a recall notice; a relayed message is recalled at the peer too. */
  public void recallMessage(Message message, String pushContent, ResultCallback<RecallNotificationMessage> callback) {
    onStore(localStore -> {
      Message stored = message == null ? null : localStore.find(message.getMessageId());
      if (stored == null) {
        callback.onError(ErrorCode.MESSAGE_NOT_FOUND);
        return;
      }
      Runnable recall = () -> callback.onSuccess(recallNotice(stored, userId));
      // A copy stored without sending (insertOutgoingMessage) went out through the server, which
      // relayed it under the chat_text_id of the message it carries.
      String relayId = stored.getUId() != null ? stored.getUId() : chatTextId(stored.getContent());
      if (relayId == null) {
        recall.run();
      } else {
        String content = new JSONObject(Collections.singletonMap("messageUId", relayId)).toString();
        relay(stored.getTargetId(), RECALL, content, System.currentTimeMillis(), answer -> recall.run(), callback::onError);
      }
    }, () -> callback.onError(ErrorCode.NOT_CONNECTED));
  }

  /** The chat_text_id of the message JSON that a content carries under "content", or null. */
  private static String chatTextId(MessageContent content) {
    try {
      String json = new JSONObject(new String(content.encode(), StandardCharsets.UTF_8)).optString("content");
      String id = new JSONObject(json).optString("chat_text_id");
      return id.isEmpty() ? null : id;
    } catch (JSONException | RuntimeException notJson) {
      return null;
    }
  }

  /** Tells the peer that the connected user has read its messages up to timestamp. */
  public void sendReadReceiptMessage(Conversation.ConversationType type, String targetId, long timestamp,
      IRongCallback.ISendMessageCallback callback) {
    Message receipt = Message.obtain(targetId, type, null);
    receipt.setSentTime(timestamp);
    onStore(localStore -> {
      receipt.setSenderUserId(userId);
      receipt.setMessageDirection(Message.MessageDirection.SEND);
      callback.onAttached(receipt);
      String content = "{\"lastMessageSendTime\":" + timestamp + "}";
      relay(targetId, READ_RECEIPT, content, System.currentTimeMillis(),
          answer -> callback.onSuccess(receipt), error -> callback.onError(receipt, error));
    }, () -> callback.onError(receipt, ErrorCode.NOT_CONNECTED));
  }

  /** Messages before the one with oldestMessageId (from the newest when it is 0 or less), oldest first. */
  public void getHistoryMessages(Conversation.ConversationType type, String targetId, int oldestMessageId, int count,
      ResultCallback<List<Message>> callback) {
    run(callback, localStore -> {
      List<Message> messages = localStore.conv(type, targetId).messages;
      int end = messages.size();
      if (oldestMessageId > 0) {
        end = 0;
        while (end < messages.size() && messages.get(end).getMessageId() != oldestMessageId) {
          end++;
        }
      }
      return new ArrayList<>(messages.subList(Math.max(0, end - count), end));
    });
  }

  /** The newest count messages, oldest first. */
  public void getLatestMessages(Conversation.ConversationType type, String targetId, int count,
      ResultCallback<List<Message>> callback) {
    getHistoryMessages(type, targetId, -1, count, callback);
  }

  /** The relay keeps no history to page through, so this pages through what this client holds. */
  public void getRemoteHistoryMessages(Conversation.ConversationType type, String targetId,
      RemoteHistoryMsgOption option, ResultCallback<List<Message>> callback) {
    run(callback, localStore -> {
      boolean ascend = option.getOrder() == RemoteHistoryMsgOption.PullOrder.ASCEND;
      List<Message> result = new ArrayList<>();
      for (Message message : localStore.conv(type, targetId).messages) {
        long time = message.getSentTime();
        if (option.getDataTime() <= 0 || (ascend ? time > option.getDataTime() : time < option.getDataTime())) {
          result.add(message);
        }
      }
      if (!ascend) {
        Collections.reverse(result);
      }
      return new ArrayList<>(result.subList(0, Math.min(option.getCount(), result.size())));
    });
  }

  public void setMessageExtra(int messageId, String extra, ResultCallback<Boolean> callback) {
    run(callback, localStore -> {
      Message message = localStore.find(messageId);
      if (message != null) {
        message.setExtra(extra);
      }
      return message != null;
    });
  }

  public void deleteMessages(int[] messageIds, ResultCallback<Boolean> callback) {
    run(callback, localStore -> {
      for (LocalStore.Conv conv : localStore.conversations.values()) {
        conv.messages.removeIf(message -> Arrays.stream(messageIds).anyMatch(id -> id == message.getMessageId()));
      }
      return true;
    });
  }

  public void deleteMessages(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
    run(callback, localStore -> {
      LocalStore.Conv conv = localStore.conv(type, targetId);
      conv.messages.clear();
      conv.unread = 0;
      return true;
    });
  }

  public void getConversation(Conversation.ConversationType type, String targetId, ResultCallback<Conversation> callback) {
    run(callback, localStore -> {
      LocalStore.Conv conv = localStore.conv(type, targetId);
      return conv.listed ? conv.snapshot(conv.top) : null;
    });
  }

  public void getConversationList(ResultCallback<List<Conversation>> callback, Conversation.ConversationType... types) {
    run(callback, localStore -> localStore.list(conv -> conv.listed && Arrays.asList(types).contains(conv.type),
        Integer.MAX_VALUE, null));
  }

  public void removeConversation(Conversation.ConversationType type, String targetId, ResultCallback<Boolean> callback) {
    run(callback, localStore -> {
      localStore.remove(localStore.conv(type, targetId), false);
      return true;
    });
  }

  /** Removes the conversations of these types with their messages. */
  public void clearConversations(ResultCallback<Boolean> callback, Conversation.ConversationType... types) {
    run(callback, localStore -> {
      for (LocalStore.Conv conv : localStore.conversations.values()) {
        if (Arrays.asList(types).contains(conv.type)) {
          localStore.remove(conv, true);
        }
      }
      return true;
    });
  }

  public void getUnreadCount(Conversation.ConversationType type, String targetId, ResultCallback<Integer> callback) {
    run(callback, localStore -> localStore.conv(type, targetId).unread);
  }

  public void clearMessagesUnreadStatus(Conversation.ConversationType type, String targetId,
      ResultCallback<Boolean> callback) {
    run(callback, localStore -> {
      localStore.conv(type, targetId).unread = 0;
      return true;
    });
  }

  public void saveTextMessageDraft(Conversation.ConversationType type, String targetId, String content,
      ResultCallback<Boolean> callback) {
    run(callback, localStore -> {
      localStore.conv(type, targetId).draft = content;
      return true;
    });
  }

  public void getTextMessageDraft(Conversation.ConversationType type, String targetId, ResultCallback<String> callback) {
    run(callback, localStore -> localStore.conv(type, targetId).draft);
  }

  public void setConversationNotificationStatus(Conversation.ConversationType type, String targetId,
      Conversation.ConversationNotificationStatus status, ResultCallback<Conversation.ConversationNotificationStatus> callback) {
    run(callback, localStore -> localStore.conv(type, targetId).status = status);
  }

  /** Conversations with a message of these object names (all when only "" is given) whose searchable words contain keyword. */
  public void searchConversations(String keyword, Conversation.ConversationType[] types, String[] objectNames,
      ResultCallback<List<SearchConversationResult>> callback) {
    String lowerKeyword = keyword.toLowerCase();
    List<String> names = new ArrayList<>(Arrays.asList(objectNames));
    names.remove("");
    run(callback, localStore -> {
      List<SearchConversationResult> result = new ArrayList<>();
      for (Conversation conversation : localStore.list(conv -> conv.listed && Arrays.asList(types).contains(conv.type)
          && conv.messages.stream().anyMatch(message -> matches(message, names, lowerKeyword)), Integer.MAX_VALUE, null)) {
        result.add(new SearchConversationResult(conversation));
      }
      return result;
    });
  }

  private static boolean matches(Message message, List<String> objectNames, String lowerKeyword) {
    if (!objectNames.isEmpty() && !objectNames.contains(message.getObjectName())) {
      return false;
    }
    try {
      return message.getContent().getSearchableWord().stream().anyMatch(word -> word.toLowerCase().contains(lowerKeyword));
    } catch (Exception notJson) {
      return false;
    }
  }

  /** Runs work with the connected user's store on the main looper, or notConnected without one. */
  void onStore(Consumer<LocalStore> work, Runnable notConnected) {
    post(() -> {
      LocalStore localStore = store;
      if (localStore == null) {
        notConnected.run();
      } else {
        work.accept(localStore);
      }
    });
  }

  private <T> void run(ResultCallback<T> callback, Function<LocalStore, T> work) {
    onStore(localStore -> callback.onSuccess(work.apply(localStore)), () -> callback.onError(ErrorCode.NOT_CONNECTED));
  }

  private void open(String imToken, int timeoutMs, ConnectCallback callback) {
    int current = connection.incrementAndGet();
    daemon(() -> {
      ConnectionErrorCode error = ConnectionErrorCode.TOKEN_INCORRECT;
      try {
        JSONObject answer = request("im/connect?" + query("im_token", imToken), null, timeoutMs);
        if ("ok".equals(answer.optString("status"))) {
          String id = answer.optString("user_id");
          postIfCurrent(current, () -> opened(current, imToken, id, callback));
          return;
        }
      } catch (IOException | JSONException e) {
        // A connect that runs past its time limit surfaces here as a SocketTimeoutException, so it
        // fails with NETWORK_UNAVAILABLE. The SDK has a separate connect-timeout code for that
        // case.
        error = ConnectionErrorCode.NETWORK_UNAVAILABLE;
      }
      ConnectionErrorCode code = error;
      postIfCurrent(current, () -> callback.onError(code));
    }, "im-connect").start();
  }

  private void opened(int current, String imToken, String id, ConnectCallback callback) {
    token = imToken;
    userId = id;
    LocalStore localStore = stores.computeIfAbsent(server + " " + id, key -> new LocalStore());
    store = localStore;
    callback.onDatabaseOpened(DatabaseOpenStatus.DATABASE_OPEN_SUCCESS);
    callback.onSuccess(id);
    changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED);
    daemon(() -> poll(current, imToken, localStore), "im-pull").start();
  }

  private void poll(int current, String imToken, LocalStore localStore) {
    long after = localStore.lastSeq;
    boolean online = true;
    // The SDK keeps one long-lived connection that pushes messages. This stub instead asks im/pull
    // every 300 ms for records after the last sequence number seen. So an incoming message can
    // arrive up to one interval plus a request later.
    while (current == connection.get()) {
      try {
        JSONObject answer = request("im/pull?" + query("im_token", imToken, "after", String.valueOf(after)), null, TIMEOUT_MS);
        if (!"ok".equals(answer.optString("status"))) {
          postIfCurrent(current, () -> changeStatus(ConnectionStatusListener.ConnectionStatus.TOKEN_INCORRECT));
          return;
        }
        if (!online) {
          online = true;
          postIfCurrent(current, () -> changeStatus(ConnectionStatusListener.ConnectionStatus.CONNECTED));
        }
        JSONArray list = answer.optJSONArray("list");
        for (int i = 0; list != null && i < list.length(); i++) {
          JSONObject record = list.getJSONObject(i);
          after = Math.max(after, record.optLong("seq"));
          postIfCurrent(current, () -> receive(localStore, record));
        }
      } catch (IOException | JSONException e) {
        if (online) {
          online = false;
          postIfCurrent(current, () -> changeStatus(ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE));
        }
      }
      try {
        Thread.sleep(POLL_INTERVAL_MS);
      } catch (InterruptedException e) {
        return;
      }
    }
  }

  /** Handles one relay record on the main looper. */
  private void receive(LocalStore localStore, JSONObject record) {
    long seq = record.optLong("seq");
    String senderId = record.optString("sender_id");
    if (seq <= localStore.lastSeq) {
      return;
    }
    localStore.lastSeq = seq;
    if (senderId.equals(userId)) {
      return;
    }
    String objectName = record.optString("object_name");
    String content = String.valueOf(record.opt("content"));
    try {
      if (READ_RECEIPT.equals(objectName)) {
        readUpTo(localStore, senderId, new JSONObject(content).optLong("lastMessageSendTime"));
      } else if (RECALL.equals(objectName)) {
        recalled(localStore, senderId, new JSONObject(content).optString("messageUId"));
      } else if (messageTypes.containsKey(objectName)) {
        MessageContent messageContent = messageTypes.get(objectName).getConstructor(byte[].class)
            .newInstance((Object) content.getBytes(StandardCharsets.UTF_8));
        Message message = Message.obtain(senderId, Conversation.ConversationType.PRIVATE, messageContent);
        message.setUId(record.optString("uid"));
        message.setSenderUserId(senderId);
        message.setMessageDirection(Message.MessageDirection.RECEIVE);
        message.setSentStatus(Message.SentStatus.SENT);
        message.setSentTime(record.optLong("sent_time"));
        localStore.add(message);
        for (OnReceiveMessageWrapperListener listener : new ArrayList<>(receiveListeners)) {
          listener.onReceivedMessage(message, new ReceivedProfile());
        }
      }
    } catch (ReflectiveOperationException | JSONException e) {
      RLog.e("RongIMClient", "dropped relay record " + record, e);
    }
  }

  private void readUpTo(LocalStore localStore, String senderId, long time) {
    for (Message message : localStore.conv(Conversation.ConversationType.PRIVATE, senderId).messages) {
      if (message.getMessageDirection() == Message.MessageDirection.SEND && message.getSentTime() <= time
          && message.getSentStatus() == Message.SentStatus.SENT) {
        message.setSentStatus(Message.SentStatus.READ);
      }
    }
    if (readReceiptListener != null) {
      Message receipt = Message.obtain(senderId, Conversation.ConversationType.PRIVATE, null);
      receipt.setSenderUserId(senderId);
      receipt.setMessageDirection(Message.MessageDirection.RECEIVE);
      receipt.setSentTime(time);
      readReceiptListener.onReadReceiptReceived(receipt);
    }
  }

  private void recalled(LocalStore localStore, String senderId, String messageUId) {
    for (Message message : localStore.conv(Conversation.ConversationType.PRIVATE, senderId).messages) {
      if (messageUId.equals(message.getUId())) {
        RecallNotificationMessage notice = recallNotice(message, senderId);
        if (recallListener != null) {
          recallListener.onMessageRecalled(message, notice);
        }
        return;
      }
    }
  }

  /** Replaces message's content by a notice that operatorId recalled it. */
  private static RecallNotificationMessage recallNotice(Message message, String operatorId) {
    RecallNotificationMessage notice = new RecallNotificationMessage(operatorId, message.getContent());
    message.setContent(notice);
    return notice;
  }

  /** POSTs a record to im/send on the send thread; done or failed then runs on the main looper. */
  private void relay(String targetId, String objectName, String content, long sentTime, Consumer<JSONObject> done,
      Consumer<ErrorCode> failed) {
    String imToken = token;
    sender.execute(() -> {
      ErrorCode error = ErrorCode.NETWORK_ERROR;
      try {
        JSONObject answer = request("im/send", query("im_token", imToken, "target_id", targetId, "object_name", objectName,
            "content", content, "sent_time", String.valueOf(sentTime)), TIMEOUT_MS);
        if ("ok".equals(answer.optString("status"))) {
          post(() -> done.accept(answer));
          return;
        }
        error = ErrorCode.REJECTED;
      } catch (IOException | JSONException e) {
        RLog.e("RongIMClient", "im/send failed", e);
      }
      ErrorCode code = error;
      post(() -> failed.accept(code));
    });
  }

  /** GET when form is null, else POST of the form; answers the JSON envelope. */
  private static JSONObject request(String path, String form, int timeoutMs) throws IOException, JSONException {
    HttpURLConnection http = (HttpURLConnection) new URL(server + path).openConnection();
    try {
      http.setConnectTimeout(timeoutMs);
      http.setReadTimeout(timeoutMs);
      if (form != null) {
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
          out.write(form.getBytes(StandardCharsets.UTF_8));
        }
      }
      try (InputStream in = http.getInputStream()) {
        return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
      }
    } finally {
      http.disconnect();
    }
  }

  private static String query(String... namesAndValues) {
    StringBuilder query = new StringBuilder();
    for (int i = 0; i < namesAndValues.length; i += 2) {
      query.append(i == 0 ? "" : "&").append(namesAndValues[i]).append('=')
          .append(URLEncoder.encode(namesAndValues[i + 1], StandardCharsets.UTF_8));
    }
    return query.toString();
  }

  private static void changeStatus(ConnectionStatusListener.ConnectionStatus status) {
    if (connectionStatusListener != null) {
      connectionStatusListener.onChanged(status);
    }
  }

  private static void post(Runnable runnable) {
    MAIN.post(runnable);
  }

  /** Posts runnable to the main looper, where it runs only if connection current is still the latest. */
  private void postIfCurrent(int current, Runnable runnable) {
    post(() -> {
      if (current == connection.get()) {
        runnable.run();
      }
    });
  }

  private static Thread daemon(Runnable runnable, String name) {
    Thread thread = new Thread(runnable, name);
    thread.setDaemon(true);
    return thread;
  }

  public abstract static class ResultCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onError(ErrorCode errorCode);
  }

  public abstract static class ConnectCallback {
    public abstract void onSuccess(String userId);

    public abstract void onError(ConnectionErrorCode errorCode);

    public abstract void onDatabaseOpened(DatabaseOpenStatus status);
  }

  public interface ConnectionStatusListener {
    void onChanged(ConnectionStatus status);

    enum ConnectionStatus {
      /**
       * This stub only ever reports CONNECTED, NETWORK_UNAVAILABLE, TOKEN_INCORRECT and SIGN_OUT.
       * KICKED_OFFLINE_BY_OTHER_CLIENT, which the SDK reports when the same user logs in on
       * another device, never arrives, and neither does TIMEOUT.
       */
      CONNECTED, NETWORK_UNAVAILABLE, TIMEOUT, TOKEN_INCORRECT, KICKED_OFFLINE_BY_OTHER_CLIENT, SIGN_OUT
    }
  }

  public interface OnRecallMessageListener {
    boolean onMessageRecalled(Message message, RecallNotificationMessage recallNotificationMessage);
  }

  public interface ReadReceiptListener {
    void onReadReceiptReceived(Message message);

    /**
     * This stub never calls onMessageReceiptRequest or onMessageReceiptResponse, which the SDK
     * uses for group read receipts. Only onReadReceiptReceived fires, and only for private chats.
     */
    void onMessageReceiptRequest(Conversation.ConversationType type, String targetId, String messageUId);

    void onMessageReceiptResponse(Conversation.ConversationType type, String targetId, String messageUId,
        HashMap<String, Long> respondUserIdList);
  }

  /**
   * Only success exists here, since the store is in memory. The SDK also has a status for a
   * database that failed to open.
   */
  public enum DatabaseOpenStatus { DATABASE_OPEN_SUCCESS }

  public enum ConnectionErrorCode {
    TOKEN_INCORRECT("the IM token was refused"),
    NETWORK_UNAVAILABLE("the IM relay could not be reached");

    private final String message;

    ConnectionErrorCode(String message) {
      this.message = message;
    }

    public String getMessage() {
      return message;
    }
  }

  public enum ErrorCode {
    NOT_CONNECTED(26001, "no user is connected"),
    NETWORK_ERROR(30001, "the IM relay could not be reached"),
    REJECTED(30002, "the IM relay refused the request"),
    MESSAGE_NOT_FOUND(30003, "no such message");

    private final int code;
    private final String message;

    ErrorCode(int code, String message) {
      this.code = code;
      this.message = message;
    }

    public int getCode() {
      return code;
    }

    public String getMessage() {
      return message;
    }
  }
}
