// Stand-in for a beauty-effects SDK's effect helper, which no registry here serves. No effects
// engine (nor its licence) stands behind it: it reports ready on init, frames pass through
// unchanged, and the chosen nodes, filter and sticker have nothing to be applied to.
package com.bytedance.labcv.demo.v4;

import android.content.Context;

import com.bytedance.labcv.demo.model.ComposerNode;
import com.bytedance.labcv.demo.v4.effect.EffectManager;
import com.bytedance.labcv.effectsdk.BytedEffectConstants;

public class EffectHelper {
  private OnEffectListener listener;

  public EffectHelper(Context context, EffectManager.EffectType type) {}

  public void setOnEffectListener(OnEffectListener listener) {
    this.listener = listener;
  }

  public void init() {
    if (listener != null) {
      listener.onEffectInitialized();
    }
  }

  public void recoverStatus() {}

  public void destroy() {}

  public void onCameraChanged() {}

  public void setCameraPosition(boolean backCamera) {}

  public int processTexture(int textureId, BytedEffectConstants.TextureFormat format, int width, int height,
      int cameraRotation, boolean backCamera, BytedEffectConstants.Rotation rotation, long timestamp) {
    return textureId;
  }

  public void setComposeNodes(String[] nodes) {}

  public void updateComposeNode(ComposerNode node, boolean update) {}

  public void setFilter(String path) {}

  public void updateFilterIntensity(float intensity) {}

  public void setSticker(String path) {}

  public interface OnEffectListener {
    void onEffectInitialized();
  }
}
