/*
 * Wraps the bottom_double_wheel_view layout so callers reach its cancel, save and title text views
 * and its two WheelView instances through typed fields instead of repeated lookups. Either inflate
 * overload builds the view tree and hands its root to bind, which finds each child by id and then
 * calls the private constructor. bind can also be called on a view tree that was inflated
 * elsewhere. A binding object exists only when all five children were found, so its fields need no
 * null checks.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.module.me.task.WheelView;

public final class BottomDoubleWheelViewBinding implements ViewBinding {
  /**
   * The view bind was given, stored after a cast to LinearLayout and returned unchanged by
   * getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView bottomDialogCancel;

  @NonNull
  public final TextView bottomDialogSave;

  @NonNull
  public final TextView bottomDialogTitle;

  @NonNull
  public final WheelView wheelFirstViewWv;

  @NonNull
  public final WheelView wheelSecondViewWv;

  /**
   * Private, so bind is the only way to obtain an instance, and it runs only after every lookup
   * has succeeded.
   */
  private BottomDoubleWheelViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomDialogCancel, @NonNull TextView bottomDialogSave,
      @NonNull TextView bottomDialogTitle, @NonNull WheelView wheelFirstViewWv,
      @NonNull WheelView wheelSecondViewWv) {
    this.rootView = rootView;
    this.bottomDialogCancel = bottomDialogCancel;
    this.bottomDialogSave = bottomDialogSave;
    this.bottomDialogTitle = bottomDialogTitle;
    this.wheelFirstViewWv = wheelFirstViewWv;
    this.wheelSecondViewWv = wheelSecondViewWv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BottomDoubleWheelViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the tree stays detached, and the layout root's own layout parameters are
    // not applied because there is no parent to build them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BottomDoubleWheelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passes false even when attachToParent is true, so the parent only supplies layout
    // parameters; attaching happens separately below, which means a true flag with a null parent
    // fails at addView.
    View root = inflater.inflate(R.layout.bottom_double_wheel_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BottomDoubleWheelViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // The labeled block sends every failed lookup to one error path, and id always holds the last
    // id tried. Example: if bottom_dialog_save is absent, the cancel lookup succeeds, the save
    // lookup returns null, the break leaves id at R.id.bottom_dialog_save, and the exception names
    // that view.
    missingId: {
      id = R.id.bottom_dialog_cancel;
      TextView bottomDialogCancel = rootView.findViewById(id);
      if (bottomDialogCancel == null) {
        break missingId;
      }

      id = R.id.bottom_dialog_save;
      TextView bottomDialogSave = rootView.findViewById(id);
      if (bottomDialogSave == null) {
        break missingId;
      }

      id = R.id.bottom_dialog_title;
      TextView bottomDialogTitle = rootView.findViewById(id);
      if (bottomDialogTitle == null) {
        break missingId;
      }

      id = R.id.wheel_first_view_wv;
      WheelView wheelFirstViewWv = rootView.findViewById(id);
      if (wheelFirstViewWv == null) {
        break missingId;
      }

      id = R.id.wheel_second_view_wv;
      WheelView wheelSecondViewWv = rootView.findViewById(id);
      if (wheelSecondViewWv == null) {
        break missingId;
      }

      // Reached only when all five lookups found a view; the cast throws ClassCastException if
      // rootView is not a LinearLayout.
      return new BottomDoubleWheelViewBinding((LinearLayout) rootView, bottomDialogCancel,
          bottomDialogSave, bottomDialogTitle, wheelFirstViewWv, wheelSecondViewWv);
    }
    // getResourceName turns the numeric id into its package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
