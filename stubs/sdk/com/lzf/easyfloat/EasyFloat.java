// Stand-in for a floating-window library, which no registry here serves. A window is the given
// layout in a FrameLayout laid over the content of the resumed activity (at the given gravity and
// offset); it follows the user from activity to activity, stays out of the filtered activities,
// and is hidden or dismissed by its tag. Dragging, side snapping, animation and the status-bar
// setting are not modelled.
package com.lzf.easyfloat;

import android.animation.Animator;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.enums.ShowPattern;
import com.lzf.easyfloat.enums.SidePattern;
import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Keeps each shown window in a static map by its tag, and registers lifecycle callbacks once per
 * application. With them, every resumed activity gets each window moved into its content view,
 * unless that activity's class is filtered or it is finishing, and a destroyed host drops the
 * window's view. The Builder holds both the settings and the window's own container, so show()
 * must come after the setters, and hide() only sets that container to GONE.
 */
public final class EasyFloat {
  private static final Map<String, Builder> SHOWN = new HashMap<>();
  private static Application followed;

  private EasyFloat() {}

  public static Builder with(Activity activity) {
    return new Builder(activity);
  }

  public static void hide(String tag) {
    Builder window = SHOWN.get(tag);
    if (window != null) {
      window.container.setVisibility(View.GONE);
    }
  }

  public static void dismiss(String tag) {
    Builder window = SHOWN.remove(tag);
    if (window != null) {
      window.detach();
    }
  }

  private static void follow(Application application) {
    if (followed == application) {
      return;
    }
    followed = application;
    application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
      @Override public void onActivityResumed(Activity activity) {
        for (Builder window : SHOWN.values()) {
          window.attach(activity);
        }
      }

      @Override public void onActivityDestroyed(Activity activity) {
        for (Builder window : SHOWN.values()) {
          if (window.host == activity) {
            window.detach();
          }
        }
      }

      @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

      @Override public void onActivityStarted(Activity activity) {}

      @Override public void onActivityPaused(Activity activity) {}

      @Override public void onActivityStopped(Activity activity) {}

      @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}
    });
  }

  public static class Builder {
    private final Activity activity;
    private final FrameLayout container;
    private final Set<Class<?>> filter = new HashSet<>();
    private Activity host;
    private String tag;
    private int layoutId;
    private OnInvokeView invokeView;
    private int gravity;
    private int offsetX;
    private int offsetY;

    Builder(Activity activity) {
      this.activity = activity;
      this.container = new FrameLayout(activity);
    }

    public Builder setLayout(int layoutId, OnInvokeView invokeView) {
      this.layoutId = layoutId;
      this.invokeView = invokeView;
      return this;
    }

    public Builder setShowPattern(ShowPattern showPattern) {
      return this;
    }

    public Builder setSidePattern(SidePattern sidePattern) {
      return this;
    }

    public Builder setTag(String tag) {
      this.tag = tag;
      return this;
    }

    public Builder setDragEnable(boolean dragEnable) {
      return this;
    }

    public Builder setImmersionStatusBar(boolean immersionStatusBar) {
      return this;
    }

    public Builder setAnimator(Animator animator) {
      return this;
    }

    public Builder setGravity(int gravity, int offsetX, int offsetY) {
      this.gravity = gravity;
      this.offsetX = offsetX;
      this.offsetY = offsetY;
      return this;
    }

    public Builder setFilter(Class<?>... activities) {
      filter.addAll(Arrays.asList(activities));
      return this;
    }

    // A window whose tag is already shown is not shown twice.
    public void show() {
      if (SHOWN.containsKey(tag)) {
        return;
      }
      LayoutInflater.from(activity).inflate(layoutId, container, true);
      container.setLayoutParams(new FrameLayout.LayoutParams(
          ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, gravity));
      container.setTranslationX(offsetX);
      container.setTranslationY(offsetY);
      if (invokeView != null) {
        invokeView.invoke(container);
      }
      SHOWN.put(tag, this);
      follow(activity.getApplication());
      attach(activity);
    }

    private void attach(Activity target) {
      detach();
      if (filter.contains(target.getClass()) || target.isFinishing()) {
        return;
      }
      ((ViewGroup) target.findViewById(android.R.id.content)).addView(container);
      host = target;
    }

    private void detach() {
      if (container.getParent() != null) {
        ((ViewGroup) container.getParent()).removeView(container);
      }
      host = null;
    }
  }
}
