// Stand-in for a beauty-effects SDK's effect panel, which no registry here serves: a plain empty
// dialog. With no effects engine there is nothing to pick, so the panel calls none of its
// callbacks.
package com.bytedance.labcv.demo.ui;

import android.app.Activity;
import android.app.Dialog;
import android.util.SparseArray;
import android.widget.ImageView;

import com.bytedance.labcv.demo.model.ComposerNode;
import com.bytedance.labcv.demo.model.StickerItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public class EffectPanelDialog extends Dialog {

  public EffectPanelDialog(Activity activity,
      Function1<String[], Unit> onComposerNodes,
      Function1<ComposerNode, Unit> onComposerNodeIntensity,
      Function1<String, Unit> onFilterSelected,
      Function1<Float, Unit> onFilterValueChanged,
      Function2<String, ImageView, Unit> loadImage,
      Function1<StickerItem, Unit> onStickerSelected,
      Function1<Integer, String> getString,
      SparseArray<?> effectValues,
      Function1<SparseArray<ComposerNode>, Unit> onEffectValuesChanged) {
    super(activity);
  }
}
