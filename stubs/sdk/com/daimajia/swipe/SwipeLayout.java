// Stand-in for a swipe-to-reveal layout library, which no registry here serves: a plain
// FrameLayout, so the last child (the item's surface) lies over the ones before it (its actions).
// Swiping is not modelled.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {

  public SwipeLayout(Context context) {
    super(context);
  }

  public SwipeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
