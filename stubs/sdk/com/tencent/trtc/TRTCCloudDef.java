// Stand-in for the RTC SDK's constants and parameter records, which no registry here serves:
// the constants and fields the app uses.
package com.tencent.trtc;

/**
 * Holds constant codes and plain parameter records with public fields and no checks. TRTCCloud
 * reads only some of them: roomId and userId when entering a room, the switch config's roomId, and
 * the resolution fields of the encoder parameters.
 */
public class TRTCCloudDef {
  public static final int TRTCRoleAnchor = 20;

  public static final int TRTC_VIDEO_RENDER_MODE_FILL = 0;
  public static final int TRTC_VIDEO_RESOLUTION_960_540 = 110;
  public static final int TRTC_VIDEO_RESOLUTION_1280_720 = 112;
  public static final int TRTC_VIDEO_RESOLUTION_MODE_PORTRAIT = 1;
  public static final int TRTC_VIDEO_STREAM_TYPE_BIG = 0;
  public static final int TRTC_VIDEO_MIRROR_TYPE_AUTO = 0;
  public static final int TRTC_VIDEO_ROTATION_0 = 0;
  public static final int TRTC_GSENSOR_MODE_DISABLE = 0;
  public static final int TRTC_VIDEO_PIXEL_FORMAT_Texture_2D = 2;
  public static final int TRTC_VIDEO_BUFFER_TYPE_TEXTURE = 3;

  public static final int TRTC_AUDIO_QUALITY_MUSIC = 3;
  public static final int TRTC_AUDIO_ROUTE_SPEAKER = 0;
  public static final int TRTC_AUDIO_ROUTE_EARPIECE = 1;
  public static final int TRTCSystemVolumeTypeMedia = 1;

  public static class TRTCParams {
    public int sdkAppId;
    public int roomId;
    public String userId;
    public int role;
    public String userSig;
    public String streamId;
  }

  public static class TRTCSwitchRoomConfig {
    public int roomId;
    public String userSig;
  }

  public static class TRTCRenderParams {
    public int fillMode;
  }

  public static class TRTCVideoEncParam {
    public int videoResolution;
    public int videoResolutionMode;
    public int videoFps;
    public int videoBitrate;
    public boolean enableAdjustRes;
  }

  public static class TRTCNetworkQosParam {
    public int preference;
  }

  public static class TRTCPublishCDNParam {
    public int appId;
    public int bizId;
    public String url;
  }

  public static class TRTCTexture {
    public int textureId;
  }

  public static class TRTCVideoFrame {
    public TRTCTexture texture;
    public int width;
    public int height;
    public int rotation;
    public long timestamp;
  }

  public static class TRTCAudioFrame {
    public byte[] data;
    public int sampleRate;
    public int channel;
  }

  public static class TRTCQuality {
    public String userId;
    public int quality;
  }
}
