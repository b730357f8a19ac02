/*
 * A static inflate builds the app-bar layout and hands its root to bind. bind finds the back
 * button, title, extra-button area and content frame by id and builds the holder, or throws if any
 * of them is absent. Callers then use the final fields and getRoot instead of repeated
 * findViewById calls.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import com.pelvonor.chat.refactor.R;

/** Holds the views of R.layout.activity_app_bar_refactor, each looked up once by bind. */
public final class ActivityAppBarRefactorBinding implements ViewBinding {
  /**
   * Reached through getRoot, whose return type narrows View to ConstraintLayout, so callers need
   * no cast.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView backButton;

  @NonNull
  public final TextView activityTitle;

  @NonNull
  public final ConstraintLayout extraButtonLayout;

  @NonNull
  public final FrameLayout contentLayout;

  private ActivityAppBarRefactorBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView backButton, @NonNull TextView activityTitle, @NonNull ConstraintLayout extraButtonLayout, @NonNull FrameLayout contentLayout) {
    this.rootView = rootView;
    this.backButton = backButton;
    this.activityTitle = activityTitle;
    this.extraButtonLayout = extraButtonLayout;
    this.contentLayout = contentLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAppBarRefactorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is always inflated unattached and added afterwards, so parent only supplies layout
   * params; attachToParent true with a null parent fails at addView. inflateBinding finds this
   * overload by reflection, so its signature must stay.
   */
  @NonNull
  public static ActivityAppBarRefactorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_app_bar_refactor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAppBarRefactorBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so a break leaves id naming the first missing view in this order;
    // e.g. a layout lacking activityTitle stops there and never searches for extraButtonLayout.
    missingId: {
      id = R.id.backButton;
      ImageView backButton = rootView.findViewById(id);
      if (backButton == null) {
        break missingId;
      }

      id = R.id.activityTitle;
      TextView activityTitle = rootView.findViewById(id);
      if (activityTitle == null) {
        break missingId;
      }

      id = R.id.extraButtonLayout;
      ConstraintLayout extraButtonLayout = rootView.findViewById(id);
      if (extraButtonLayout == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      FrameLayout contentLayout = rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a ConstraintLayout.
      return new ActivityAppBarRefactorBinding((ConstraintLayout) rootView, backButton, activityTitle, extraButtonLayout, contentLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
