/*
 * Binds the custmview_wheel_view layout, which holds cancel, save and title text views and a
 * single WheelView, to typed fields. The inflate overloads create the tree and pass its root to
 * bind, which finds each child under that root and builds the binding only if none is missing;
 * otherwise it throws with the name of the first absent id.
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

public final class CustmviewWheelViewBinding implements ViewBinding {
  /**
   * Root of the bound tree as given to bind, cast to LinearLayout; getRoot returns it unchanged.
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
  public final WheelView wheelViewWv;

  /**
   * Reachable only from bind, so every field is known to be non-null once an instance exists.
   */
  private CustmviewWheelViewBinding(@NonNull LinearLayout rootView,
      @NonNull TextView bottomDialogCancel, @NonNull TextView bottomDialogSave,
      @NonNull TextView bottomDialogTitle, @NonNull WheelView wheelViewWv) {
    this.rootView = rootView;
    this.bottomDialogCancel = bottomDialogCancel;
    this.bottomDialogSave = bottomDialogSave;
    this.bottomDialogTitle = bottomDialogTitle;
    this.wheelViewWv = wheelViewWv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustmviewWheelViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Convenience form: no parent and no attachment, so the result is a detached tree.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustmviewWheelViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached whatever attachToParent says; the parent is used only for layout
    // parameters, and a null parent combined with a true flag throws at addView.
    View root = inflater.inflate(R.layout.custmview_wheel_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustmviewWheelViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups run in field order and stop at the first null. If, say, wheel_view_wv is missing
    // after the three text views were found, id is R.id.wheel_view_wv when the block is left, and
    // that name goes into the exception.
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

      id = R.id.wheel_view_wv;
      WheelView wheelViewWv = rootView.findViewById(id);
      if (wheelViewWv == null) {
        break missingId;
      }

      // Only reached after all four views were found; a root that is not a LinearLayout fails this
      // cast with ClassCastException.
      return new CustmviewWheelViewBinding((LinearLayout) rootView, bottomDialogCancel,
          bottomDialogSave, bottomDialogTitle, wheelViewWv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception type is NullPointerException even though the cause is a missing view, so
    // callers catching it should expect that class.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
