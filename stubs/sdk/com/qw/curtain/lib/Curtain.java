// Stand-in for a guide-overlay library, which no registry here serves. The guide is a view laid
// over the fragment's activity: the curtain colour everywhere but around the highlighted view
// (with its padding and the shape's corner radius), the top view's layout above it; a tap
// anywhere removes it.
package com.qw.curtain.lib;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.qw.curtain.lib.shape.RoundShape;

/**
 * Collects settings through chained setters and, on show(), adds a full-screen Guide to the
 * activity's decor view, doing nothing when the fragment has no activity. The Guide takes the
 * colour and top view from the Curtain's fields once, when it is built. It reads the highlighted
 * view, padding and shape on every draw, so later setter calls change an already shown hole but
 * not its colour.
 */
public class Curtain {
  private final Fragment fragment;
  private int curtainColor = 0x88000000;
  private View highlighted;
  private RoundShape shape = new RoundShape(0f);
  private int padding;
  private int topViewId;
  private CallBack callBack;

  public Curtain(Fragment fragment) {
    this.fragment = fragment;
  }

  public Curtain setCurtainColor(int color) {
    curtainColor = color;
    return this;
  }

  public Curtain withShape(View view, RoundShape shape) {
    highlighted = view;
    this.shape = shape;
    return this;
  }

  public Curtain withPadding(View view, int padding) {
    highlighted = view;
    this.padding = padding;
    return this;
  }

  public Curtain setTopView(int layoutId) {
    topViewId = layoutId;
    return this;
  }

  public Curtain setCallBack(CallBack callBack) {
    this.callBack = callBack;
    return this;
  }

  public void show() {
    Activity activity = fragment.getActivity();
    if (activity == null) {
      return;
    }
    Guide guide = new Guide(activity);
    ((ViewGroup) activity.getWindow().getDecorView()).addView(guide,
        new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    if (callBack != null) {
      callBack.onShow(guide);
    }
  }

  public interface CallBack {
    void onShow(IGuide curtain);

    void onDismiss(IGuide curtain);
  }

  @SuppressLint("ViewConstructor")
  private class Guide extends FrameLayout implements IGuide {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path path = new Path();

    Guide(Context context) {
      super(context);
      setWillNotDraw(false);
      paint.setColor(curtainColor);
      if (topViewId != 0) {
        LayoutInflater.from(context).inflate(topViewId, this, true);
      }
      setOnClickListener(v -> {
        ((ViewGroup) getParent()).removeView(this);
        if (callBack != null) {
          callBack.onDismiss(this);
        }
      });
    }

    @Override
    protected void onDraw(Canvas canvas) {
      path.reset();
      if (highlighted != null) {
        int[] mine = new int[2];
        int[] target = new int[2];
        getLocationInWindow(mine);
        highlighted.getLocationInWindow(target);
        float left = target[0] - mine[0] - padding;
        float top = target[1] - mine[1] - padding;
        RectF hole = new RectF(left, top, left + highlighted.getWidth() + 2 * padding,
            top + highlighted.getHeight() + 2 * padding);
        path.addRoundRect(hole, shape.getRadius(), shape.getRadius(), Path.Direction.CW);
      }
      // Inverse fill: everything outside the hole (all of the view when there is none).
      path.setFillType(Path.FillType.INVERSE_WINDING);
      canvas.drawPath(path, paint);
    }
  }
}
