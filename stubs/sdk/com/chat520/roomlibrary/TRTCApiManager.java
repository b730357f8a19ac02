// Stand-in for a live-room library's RTC manager, which no registry here serves: it takes the
// beauty settings of the room's effect panel. No effects engine stands behind it, so they are
// applied to nothing.
package com.chat520.roomlibrary;

import com.bytedance.labcv.demo.model.ComposerNode;

public class TRTCApiManager {
  private static final TRTCApiManager INSTANCE = new TRTCApiManager();

  private TRTCApiManager() {}

  public static TRTCApiManager getInstance() {
    return INSTANCE;
  }

  public void updateComposeNodes(String[] nodes) {}

  public void updateComposeNodeIntensity(ComposerNode node) {}

  public void onFilterSelected(String path) {}

  public void onFilterValueChanged(float value) {}

  public void setSticker(String path) {}
}
