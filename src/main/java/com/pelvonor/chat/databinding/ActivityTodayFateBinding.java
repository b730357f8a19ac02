/*
 * Gives typed access to four views of the activity_today_fate layout, whose root must be a
 * LinearLayout. inflate builds the tree and hands it to bind, which finds each id under the root
 * and constructs the binding only when none of them is null. A missing id ends the lookup, and its
 * name is reported in a NullPointerException.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.LoadMoreRecyclerView;

/** Holds the views of R.layout.activity_today_fate, each looked up once by bind. */
public final class ActivityTodayFateBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView todayFateTitle;

  @NonNull
  public final TextView todayFateTips;

  /**
   * LoadMoreRecyclerView is an app class; the generic lookup in bind casts to it at the call site,
   * so a different view class under this id throws ClassCastException there.
   */
  @NonNull
  public final LoadMoreRecyclerView todayFateList;

  @NonNull
  public final TextView todayFateBtn;

  private ActivityTodayFateBinding(@NonNull LinearLayout rootView, @NonNull TextView todayFateTitle, @NonNull TextView todayFateTips, @NonNull LoadMoreRecyclerView todayFateList, @NonNull TextView todayFateBtn) {
    this.rootView = rootView;
    this.todayFateTitle = todayFateTitle;
    this.todayFateTips = todayFateTips;
    this.todayFateList = todayFateList;
    this.todayFateBtn = todayFateBtn;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityTodayFateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityTodayFateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout_ attributes become LayoutParams of the parent's
    // type; the add is done below and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_today_fate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityTodayFateBinding bind(@NonNull View rootView) {
    int id;
    // Each failed check breaks out with id still set to the missing view's id; for example, if
    // todayFateList is absent, the title and tips lookups pass, id stays at R.id.todayFateList,
    // and the message names that id.
    missingId: {
      id = R.id.todayFateTitle;
      TextView todayFateTitle = rootView.findViewById(id);
      if (todayFateTitle == null) {
        break missingId;
      }

      id = R.id.todayFateTips;
      TextView todayFateTips = rootView.findViewById(id);
      if (todayFateTips == null) {
        break missingId;
      }

      id = R.id.todayFateList;
      LoadMoreRecyclerView todayFateList = rootView.findViewById(id);
      if (todayFateList == null) {
        break missingId;
      }

      id = R.id.todayFateBtn;
      TextView todayFateBtn = rootView.findViewById(id);
      if (todayFateBtn == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout root is not a LinearLayout.
      return new ActivityTodayFateBinding((LinearLayout) rootView, todayFateTitle, todayFateTips, todayFateList, todayFateBtn);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
