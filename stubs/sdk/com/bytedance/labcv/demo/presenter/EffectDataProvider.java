// Stand-in for a beauty-effects SDK's effect data provider, which no registry here serves: it
// lists the node paths of the chosen effects and remembers which of them take an intensity.
package com.bytedance.labcv.demo.presenter;

import android.util.SparseArray;

import com.bytedance.labcv.demo.model.ComposerNode;

import java.util.LinkedHashSet;
import java.util.Set;

public class EffectDataProvider {
  private final SparseArray<ComposerNode> known = new SparseArray<>();

  // Each distinct node path once, in the order of the chosen effects.
  public String[] generateComposerNodes(SparseArray<?> effects) {
    Set<String> nodes = new LinkedHashSet<>();
    for (int i = 0; i < effects.size(); i++) {
      if (effects.valueAt(i) instanceof ComposerNode) {
        ComposerNode node = (ComposerNode) effects.valueAt(i);
        known.put(node.getId(), node);
        nodes.add(node.getNode());
      }
    }
    return nodes.toArray(new String[0]);
  }

  public boolean hasIntensity(int id) {
    ComposerNode node = known.get(id);
    return node != null && node.getKey() != null && !node.getKey().isEmpty();
  }
}
