/*
 * Binds the include_empty layout, a FrameLayout root holding one required LinearLayout, so a
 * caller can reach the empty layout and the root separately.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

/**
 * Binding of R.layout.include_empty: the "nothing here yet" view of a list.
 */
public final class IncludeEmptyBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * The inner LinearLayout, distinct from the FrameLayout root returned by getRoot. Showing or
   * hiding one does not change the other's own visibility flag.
   */
  @NonNull
  public final LinearLayout emptyLayout;

  private IncludeEmptyBinding(@NonNull FrameLayout rootView, @NonNull LinearLayout emptyLayout) {
    this.rootView = rootView;
    this.emptyLayout = emptyLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Creates the view detached, with no parent to supply layout params.
   */
  @NonNull
  public static IncludeEmptyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeEmptyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_empty, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludeEmptyBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.emptyLayout;
      LinearLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      // Reached only when emptyLayout was found. A root of any class other than FrameLayout throws
      // ClassCastException here.
      return new IncludeEmptyBinding((FrameLayout) rootView, emptyLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
