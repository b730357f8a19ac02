// Stand-in for the beauty-effects panel of the effects SDK (com.bytedance.labcv), which no
// registry here serves: a plain empty dialog; without the effects engine there is nothing to
// adjust, so its callbacks are never called.
package com.bytedance.labcv.demo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class EffectPanelDialog extends Dialog {

  /** A sticker of the panel: its resource path. */
  public static class StickerItem {
    private final String resource;

    public StickerItem(String resource) {
      this.resource = resource;
    }

    public String getResource() {
      return resource;
    }
  }

  public EffectPanelDialog(Activity activity, Function1<Object, Unit> onComposeNodes,
      Function1<Object, Unit> onComposeNodeIntensity, Function1<String, Unit> onFilter,
      Function1<Float, Unit> onFilterValue, Function2<String, ImageView, Unit> loadImage,
      Function1<StickerItem, Unit> onSticker, Function1<Integer, String> getString,
      SparseArray<Object> values, Function1<SparseArray<Object>, Unit> onValues) {
    super(activity);
  }
}
