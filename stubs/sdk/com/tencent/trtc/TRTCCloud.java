// Stand-in for the RTC SDK's engine, which no registry here serves. No camera or microphone
// stands behind it, but room membership is real: the RTC service's room registry is the backend
// at the app's API host (Apis.apiHost). Entering, switching and exiting a room tell it (rtc/enter,
// rtc/exit); while in a room the engine asks it every 300 ms who is there (rtc/room) and reports
// each other member that entered or left (in a video call the entrant's video is available).
// Callbacks come on the main looper: entering reports success with the time it took, a started
// view reports its first frame, statistics arrive every two seconds while in a room.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.pelvonor.chat.refactor.net.Apis;
import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Consumer;

public class TRTCCloud {
  private static final int AUDIO_CALL_SCENE = 2;
  private static final long ANSWER_MS = 100;
  private static final long POLL_MS = 300;
  private static final long FRAME_MS = 100;
  private static final long STATISTICS_MS = 2000;
  private static final int TIMEOUT_MS = 5000;
  private static final int NOT_IN_ROOM = -1;
  // Nothing crosses a network, so nothing is lost or delayed.
  private static final int QUALITY_EXCELLENT = 1;
  // The registry's requests, one at a time, off the main thread.
  private static final ExecutorService NET = Executors.newSingleThreadExecutor(runnable -> {
    Thread thread = new Thread(runnable, "rtc-room");
    thread.setDaemon(true);
    return thread;
  });

  private static TRTCCloud instance;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final TXDeviceManager deviceManager = new TXDeviceManager();
  private TRTCCloudListener listener;
  // Bumped on every enter, switch and exit, so that callbacks of an older room are dropped.
  private int session;
  private int roomId;
  private String userId;
  private boolean videoCall;
  // The other members of the room, as the registry last named them.
  private final Set<String> remotes = new LinkedHashSet<>();
  private int frameWidth = 540;
  private int frameHeight = 960;
  private long sentBytes;
  private final Runnable localFirstFrame = () -> tell(listener ->
      listener.onFirstVideoFrame(null, TRTCCloudDef.TRTC_VIDEO_STREAM_TYPE_BIG, frameWidth, frameHeight));

  public static synchronized TRTCCloud sharedInstance(Context context) {
    if (instance == null) {
      instance = new TRTCCloud();
    }
    return instance;
  }

  public void setListener(TRTCCloudListener listener) {
    this.listener = listener;
  }

  public TXDeviceManager getDeviceManager() {
    return deviceManager;
  }

  public void enterRoom(TRTCCloudDef.TRTCParams params, int scene) {
    final long start = SystemClock.elapsedRealtime();
    final int entered = ++session;
    final int room = params.roomId;
    final String user = params.userId;
    roomId = room;
    userId = user;
    videoCall = scene != AUDIO_CALL_SCENE;
    remotes.clear();
    NET.execute(() -> {
      final boolean in = registry("rtc/enter", room, user) != null;
      later(entered, 0, () -> {
        tell(listener -> listener.onEnterRoom(in ? Math.max(1, SystemClock.elapsedRealtime() - start) : NOT_IN_ROOM));
        if (in) {
          poll(entered);
          statistics(entered);
        }
      });
    });
  }

  public void switchRoom(TRTCCloudDef.TRTCSwitchRoomConfig config) {
    if (roomId == 0) {
      handler.postDelayed(() -> tell(listener -> listener.onSwitchRoom(NOT_IN_ROOM, "not in a room")),
          ANSWER_MS);
      return;
    }
    final int switched = ++session;
    final int old = roomId;
    final int room = config.roomId;
    final String user = userId;
    final Set<String> leaving = new LinkedHashSet<>(remotes);
    remotes.clear();
    roomId = room;
    NET.execute(() -> {
      registry("rtc/exit", old, user);
      final boolean in = registry("rtc/enter", room, user) != null;
      later(switched, 0, () -> {
        for (String id : leaving) {
          tell(listener -> listener.onRemoteUserLeaveRoom(id, 0));
        }
        tell(listener -> listener.onSwitchRoom(in ? 0 : NOT_IN_ROOM, in ? "" : "the room registry did not answer"));
        if (in) {
          poll(switched);
          statistics(switched);
        }
      });
    });
  }

  public void exitRoom() {
    if (roomId == 0) {
      return;
    }
    session++;
    final int room = roomId;
    final String user = userId;
    roomId = 0;
    remotes.clear();
    NET.execute(() -> registry("rtc/exit", room, user));
    handler.post(() -> tell(listener -> listener.onExitRoom(0)));
  }

  public void startLocalPreview(boolean frontCamera, TXCloudVideoView view) {
    deviceManager.switchCamera(frontCamera);
    handler.removeCallbacks(localFirstFrame);
    handler.postDelayed(localFirstFrame, FRAME_MS);
  }

  public void stopLocalPreview() {
    handler.removeCallbacks(localFirstFrame);
  }

  public void startRemoteView(final String remoteUserId, final int streamType, TXCloudVideoView view) {
    if (remotes.contains(remoteUserId) && videoCall) {
      later(session, FRAME_MS, () -> tell(listener ->
          listener.onFirstVideoFrame(remoteUserId, streamType, frameWidth, frameHeight)));
    }
  }
  public void stopRemoteView(String userId) {
    // Nothing is drawn, so there is nothing to stop.
  }

  public void setRemoteRenderParams(String userId, int streamType, TRTCCloudDef.TRTCRenderParams params) {}

  public void setVideoEncoderParam(TRTCCloudDef.TRTCVideoEncParam param) {
    boolean hd = param.videoResolution == TRTCCloudDef.TRTC_VIDEO_RESOLUTION_1280_720;
    int longSide = hd ? 1280 : 960;
    int shortSide = hd ? 720 : 540;
    boolean portrait = param.videoResolutionMode == TRTCCloudDef.TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT;
    frameWidth = portrait ? shortSide : longSide;
    frameHeight = portrait ? longSide : shortSide;
  }

  public void setNetworkQosParam(TRTCCloudDef.TRTCNetworkQosParam param) {}

  public void setVideoEncoderMirror(boolean mirror) {}

  public void setLocalViewMirror(int mirrorType) {}

  public void setLocalViewFillMode(int fillMode) {}

  public void setLocalViewRotation(int rotation) {}

  public void setGSensorMode(int mode) {}

  public void enableCustomVideoCapture(boolean enable) {}

  // No camera frames are produced, so the processing listener is never called.
  public int setLocalVideoProcessListener(
      int pixelFormat, int bufferType, TRTCCloudListener.TRTCVideoFrameListener listener) {
    return 0;
  }

  // No microphone frames are produced, so the audio listener is never called.
  public void setAudioFrameListener(TRTCCloudListener.TRTCAudioFrameListener listener) {}

  public void setAudioQuality(int quality) {}

  public void startLocalAudio(int quality) {}

  public void stopLocalAudio() {}

  public void muteAllRemoteAudio(boolean mute) {}

  public void muteRemoteAudio(String userId, boolean mute) {}

  public void setSystemVolumeType(int type) {}

  public void setAudioRoute(int route) {}

  public void callExperimentalAPI(String json) {}

  // The other member sends nothing back; the bytes count in the statistics.
  public boolean sendCustomCmdMsg(int cmdId, byte[] data, boolean reliable, boolean ordered) {
    if (roomId == 0) {
      return false;
    }
    sentBytes += data.length;
    return true;
  }

  public void startPublishCDNStream(TRTCCloudDef.TRTCPublishCDNParam param) {
    final boolean inRoom = roomId != 0;
    handler.postDelayed(() -> tell(listener -> listener.onStartPublishCDNStream(
        inRoom ? 0 : NOT_IN_ROOM, inRoom ? "" : "not in a room")), ANSWER_MS);
  }

  public void stopPublishCDNStream() {
    handler.postDelayed(() -> tell(listener -> listener.onStopPublishCDNStream(0, "")), ANSWER_MS);
  }

  // Asks the registry who is in the room, reports the changes, and asks again while in the room.
  private void poll(final int room) {
    final int id = roomId;
    final String user = userId;
    NET.execute(() -> {
      final JSONObject answer = registry("rtc/room", id, user);
      later(room, 0, () -> {
        if (answer != null) {
          members(answer.optJSONArray("members"));
        }
        later(room, POLL_MS, () -> poll(room));
      });
    });
  }

  private void members(JSONArray members) {
    Set<String> now = new LinkedHashSet<>();
    for (int i = 0; members != null && i < members.length(); i++) {
      if (!members.optString(i).equals(userId)) {
        now.add(members.optString(i));
      }
    }
    for (String id : new ArrayList<>(remotes)) {
      if (!now.contains(id)) {
        remotes.remove(id);
        tell(listener -> listener.onRemoteUserLeaveRoom(id, 0));
      }
    }
    for (String id : now) {
      if (remotes.add(id)) {
        tell(listener -> listener.onRemoteUserEnterRoom(id));
        if (videoCall) {
          tell(listener -> listener.onUserVideoAvailable(id, true));
        }
      }
    }
  }

  private void statistics(int room) {
    later(room, STATISTICS_MS, () -> {
      TRTCStatistics statistics = new TRTCStatistics();
      statistics.sendBytes = sentBytes;
      statistics.remoteArray = new ArrayList<>();
      ArrayList<TRTCCloudDef.TRTCQuality> remote = new ArrayList<>();
      for (String id : remotes) {
        statistics.remoteArray.add(new TRTCStatistics.TRTCRemoteStatistics());
        remote.add(quality(id));
      }
      tell(listener -> listener.onStatistics(statistics));
      tell(listener -> listener.onNetworkQuality(quality(userId), remote));
      statistics(room);
    });
  }

  private static TRTCCloudDef.TRTCQuality quality(String userId) {
    TRTCCloudDef.TRTCQuality quality = new TRTCCloudDef.TRTCQuality();
    quality.userId = userId;
    quality.quality = QUALITY_EXCELLENT;
    return quality;
  }

  private void tell(Consumer<TRTCCloudListener> call) {
    if (listener != null) {
      call.accept(listener);
    }
  }

  private void later(final int room, long delayMs, final Runnable callback) {
    handler.postDelayed(() -> {
      if (room == session) {
        callback.run();
      }
    }, delayMs);
  }

  // A request to the room registry (room_id, user_id); its answer, or null when there is none
  // or it is no "ok".
  private static JSONObject registry(String path, int room, String user) {
    try {
      HttpURLConnection http = (HttpURLConnection) new URL(Apis.INSTANCE.getApiHost() + path).openConnection();
      try {
        http.setConnectTimeout(TIMEOUT_MS);
        http.setReadTimeout(TIMEOUT_MS);
        http.setDoOutput(true);
        http.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = http.getOutputStream()) {
          out.write(("room_id=" + room + "&user_id=" + user).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
          JSONObject answer = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
          return "ok".equals(answer.optString("status")) ? answer : null;
        }
      } finally {
        http.disconnect();
      }
    } catch (Exception e) {
      return null;
    }
  }
}
