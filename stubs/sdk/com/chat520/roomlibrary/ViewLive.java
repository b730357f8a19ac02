// Stand-in for the live-room library (com.chat520.roomlibrary), which no registry here serves:
// the view a room's video stream is drawn in; without the RTC engine it stays empty.
package com.chat520.roomlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class ViewLive extends FrameLayout {
  public ViewLive(Context context) {
    super(context);
  }

  public ViewLive(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
