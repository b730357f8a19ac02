// Stand-in for the RTC SDK's engine, which no registry here serves. No network, camera or
// microphone stands behind it: it answers on the main looper as a connected room would. Entering
// reports success with the time it took; the other member of the call joins shortly after (and
// publishes video in a video call); a started view reports its first frame; statistics arrive
// every two seconds while in a room; switching or exiting ends the old room's callbacks.
package com.tencent.trtc;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.liteav.device.TXDeviceManager;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.ArrayList;
import java.util.function.Consumer;

public class TRTCCloud {
  private static final int AUDIO_CALL_SCENE = 2;
  private static final long ANSWER_MS = 100;
  private static final long JOIN_MS = 500;
  private static final long FRAME_MS = 100;
  private static final long STATISTICS_MS = 2000;
  private static final int NOT_IN_ROOM = -1;
  // Nothing crosses a network, so nothing is lost or delayed.
  private static final int QUALITY_EXCELLENT = 1;
  // The other member's id until the app names it by starting its view.
  private static final String UNNAMED_PEER = "0";

  private static TRTCCloud instance;

  private final Handler handler = new Handler(Looper.getMainLooper());
  private final TXDeviceManager deviceManager = new TXDeviceManager();
  private TRTCCloudListener listener;
  // Bumped on every enter, switch and exit, so that callbacks of an older room are dropped.
  private int session;
  private int roomId;
  private String userId;
  private boolean videoCall;
  private String peerId;
  private boolean peerInRoom;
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
    roomId = params.roomId;
    userId = params.userId;
    videoCall = scene != AUDIO_CALL_SCENE;
    peerInRoom = false;
    later(entered, ANSWER_MS, () -> {
      tell(listener -> listener.onEnterRoom(Math.max(1, SystemClock.elapsedRealtime() - start)));
      peerJoins(entered);
      statistics(entered);
    });
  }

  public void switchRoom(TRTCCloudDef.TRTCSwitchRoomConfig config) {
    if (roomId == 0) {
      handler.postDelayed(() -> tell(listener -> listener.onSwitchRoom(NOT_IN_ROOM, "not in a room")),
          ANSWER_MS);
      return;
    }
    final int switched = ++session;
    final String leaving = peerInRoom ? peer() : null;
    peerInRoom = false;
    roomId = config.roomId;
    later(switched, ANSWER_MS, () -> {
      if (leaving != null) {
        tell(listener -> listener.onRemoteUserLeaveRoom(leaving, 0));
      }
      tell(listener -> listener.onSwitchRoom(0, ""));
      peerJoins(switched);
      statistics(switched);
    });
  }

  public void exitRoom() {
    if (roomId == 0) {
      return;
    }
    session++;
    roomId = 0;
    peerId = null;
    peerInRoom = false;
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
    peerId = remoteUserId;
    if (peerInRoom && videoCall) {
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

  private String peer() {
    return peerId != null ? peerId : UNNAMED_PEER;
  }

  private void peerJoins(int room) {
    later(room, JOIN_MS, () -> {
      peerInRoom = true;
      String id = peer();
      tell(listener -> listener.onRemoteUserEnterRoom(id));
      if (videoCall) {
        tell(listener -> listener.onUserVideoAvailable(id, true));
      }
    });
  }

  private void statistics(int room) {
    later(room, STATISTICS_MS, () -> {
      TRTCStatistics statistics = new TRTCStatistics();
      statistics.sendBytes = sentBytes;
      statistics.remoteArray = new ArrayList<>();
      ArrayList<TRTCCloudDef.TRTCQuality> remote = new ArrayList<>();
      if (peerInRoom) {
        statistics.remoteArray.add(new TRTCStatistics.TRTCRemoteStatistics());
        remote.add(quality(peer()));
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
}
