// Stand-in for the AndroidSwipeLayout widget (com.daimajia.swipe), which no registry here serves:
// a row whose last child (the surface) slides left with a sideways drag to uncover its first child
// (the bottom view, laid out at the row's end); a release past half way leaves it open.
package com.daimajia.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SwipeLayout extends FrameLayout {
  private final int touchSlop;
  private float downX;
  private float downY;
  private float startTranslation;
  private boolean dragging;

  public SwipeLayout(Context context) {
    this(context, null);
  }

  public SwipeLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
  }

  private View surface() {
    return getChildAt(getChildCount() - 1);
  }

  private int openDistance() {
    return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
  }

  /**
   * Here open() and close() move the surface at once; the library's no-argument open() and close()
   * animate the slide.
   */
  public void open() {
    surface().setTranslationX(-openDistance());
  }

  public void close() {
    if (getChildCount() > 0) {
      surface().setTranslationX(0);
    }
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent event) {
    if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      downX = event.getX();
      downY = event.getY();
      startTranslation = getChildCount() > 0 ? surface().getTranslationX() : 0;
      dragging = false;
    } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
      float dx = event.getX() - downX;
      if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
        dragging = true;
        getParent().requestDisallowInterceptTouchEvent(true);
      }
    }
    return dragging;
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    if (!dragging || getChildCount() == 0) {
      return super.onTouchEvent(event);
    }
    float translation = Math.max(-openDistance(), Math.min(0, startTranslation + event.getX() - downX));
    switch (event.getActionMasked()) {
      case MotionEvent.ACTION_MOVE:
        surface().setTranslationX(translation);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        dragging = false;
        if (translation < -openDistance() / 2f) {
          open();
        } else {
          close();
        }
        break;
      default:
        break;
    }
    return true;
  }
}
