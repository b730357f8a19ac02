// Stand-in for the live-room library (com.chat520.roomlibrary), which no registry here serves:
// the beauty settings of the room's camera stream. Without the RTC engine it only keeps the
// settings last given.
package com.chat520.roomlibrary;

public class TRTCApiManager {
  private static final TRTCApiManager instance = new TRTCApiManager();

  public Object composeNodes;
  public Object composeNodeIntensity;
  public String filter = "";
  public float filterValue;
  public String sticker = "";

  public static TRTCApiManager getInstance() {
    return instance;
  }

  public void updateComposeNodes(Object nodes) {
    composeNodes = nodes;
  }

  public void updateComposeNodeIntensity(Object node) {
    composeNodeIntensity = node;
  }

  public void onFilterSelected(String path) {
    filter = path;
  }

  public void onFilterValueChanged(Float value) {
    filterValue = value;
  }

  public void setSticker(String path) {
    sticker = path;
  }
}
