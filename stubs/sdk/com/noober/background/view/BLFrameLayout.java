// Stand-in for a background-drawing library's frame layout, which no registry here serves: a
// plain FrameLayout.
package com.noober.background.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BLFrameLayout extends FrameLayout {

  public BLFrameLayout(Context context) {
    super(context);
  }

  public BLFrameLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
