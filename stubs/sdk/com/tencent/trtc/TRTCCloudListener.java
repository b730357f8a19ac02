// Stand-in for the RTC SDK's callback class, which no registry here serves: every callback does
// nothing unless overridden; the stand-in TRTCCloud calls them on the main looper.
package com.tencent.trtc;

import android.os.Bundle;

import java.util.ArrayList;

public abstract class TRTCCloudListener {

  public void onEnterRoom(long result) {}

  public void onExitRoom(int reason) {}

  public void onSwitchRoom(int errCode, String errMsg) {}

  public void onFirstVideoFrame(String userId, int streamType, int width, int height) {}

  public void onError(int errCode, String errMsg, Bundle extraInfo) {}

  public void onWarning(int warningCode, String warningMsg, Bundle extraInfo) {}

  public void onStartPublishCDNStream(int err, String errMsg) {}

  public void onStopPublishCDNStream(int err, String errMsg) {}

  public void onRemoteUserEnterRoom(String userId) {}

  public void onRemoteUserLeaveRoom(String userId, int reason) {}

  public void onUserVideoAvailable(String userId, boolean available) {}

  public void onRecvCustomCmdMsg(String userId, int cmdID, int seq, byte[] message) {}

  public void onNetworkQuality(
      TRTCCloudDef.TRTCQuality localQuality, ArrayList<TRTCCloudDef.TRTCQuality> remoteQuality) {}

  public void onStatistics(TRTCStatistics statistics) {}

  public interface TRTCVideoFrameListener {
    void onGLContextCreated();

    int onProcessVideoFrame(TRTCCloudDef.TRTCVideoFrame srcFrame, TRTCCloudDef.TRTCVideoFrame dstFrame);

    void onGLContextDestory();
  }

  public interface TRTCAudioFrameListener {
    void onCapturedRawAudioFrame(TRTCCloudDef.TRTCAudioFrame frame);

    void onLocalProcessedAudioFrame(TRTCCloudDef.TRTCAudioFrame frame);

    void onRemoteUserAudioFrame(TRTCCloudDef.TRTCAudioFrame frame, String userId);

    void onMixedPlayAudioFrame(TRTCCloudDef.TRTCAudioFrame frame);

    void onMixedAllAudioFrame(TRTCCloudDef.TRTCAudioFrame frame);
  }
}
