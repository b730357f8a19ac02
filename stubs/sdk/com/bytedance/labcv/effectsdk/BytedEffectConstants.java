// Stand-in for a beauty-effects SDK's constants, which no registry here serves: the texture
// format and rotations the app passes.
package com.bytedance.labcv.effectsdk;

public final class BytedEffectConstants {
  private BytedEffectConstants() {}

  public enum TextureFormat {
    Texure2D
  }

  public enum Rotation {
    CLOCKWISE_ROTATE_90,
    CLOCKWISE_ROTATE_270
  }
}
