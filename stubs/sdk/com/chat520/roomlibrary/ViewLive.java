// Stand-in for a live-room library's video view, which no registry here serves: a plain
// FrameLayout (no video is drawn).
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
