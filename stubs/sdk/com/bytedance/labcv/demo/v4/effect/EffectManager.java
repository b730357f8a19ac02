// Stand-in for a beauty-effects SDK's effect manager, which no registry here serves: only the
// kind of effect pipeline the app asks for.
package com.bytedance.labcv.demo.v4.effect;

public final class EffectManager {
  private EffectManager() {}

  public enum EffectType {
    PREVIEW
  }
}
