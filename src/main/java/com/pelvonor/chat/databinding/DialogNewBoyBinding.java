/*
 * Gives callers typed references to the views of the dialog_new_boy layout, either by inflating it
 * or by wrapping a view that is already inflated. Both inflate overloads end in bind, which looks
 * up each required child by id and then either builds the binding or throws, naming the first id
 * it could not find.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.pelvonor.chat.R;

/** Holds the views of R.layout.dialog_new_boy, each looked up once by bind. */
public final class DialogNewBoyBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the view it is given to LinearLayout, so the layout's top
   * element has to be one or binding fails with ClassCastException.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final View clDialog;

  @NonNull
  public final ImageView close;

  @NonNull
  public final TextView newBodyTips;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TextView tvBtnOk;

  private DialogNewBoyBinding(@NonNull LinearLayout rootView, @NonNull View clDialog, @NonNull ImageView close, @NonNull TextView newBodyTips, @NonNull RecyclerView recyclerView, @NonNull TextView tvBtnOk) {
    this.rootView = rootView;
    this.clDialog = clDialog;
    this.close = close;
    this.newBodyTips = newBodyTips;
    this.recyclerView = recyclerView;
    this.tvBtnOk = tvBtnOk;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNewBoyBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNewBoyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so the inflater returns the layout's own root rather than
    // parent, and that root is the view bind casts. parent only supplies layout params, and
    // attachToParent true needs a non-null parent for addView.
    View root = inflater.inflate(R.layout.dialog_new_boy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNewBoyBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, and a null result breaks out of this block. id
    // then names the first missing view in the order clDialog, close, newBodyTips, recyclerView,
    // tvBtnOk.
    missingId: {
      id = R.id.clDialog;
      View clDialog = rootView.findViewById(id);
      if (clDialog == null) {
        break missingId;
      }

      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.newBodyTips;
      TextView newBodyTips = rootView.findViewById(id);
      if (newBodyTips == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.tvBtnOk;
      TextView tvBtnOk = rootView.findViewById(id);
      if (tvBtnOk == null) {
        break missingId;
      }

      return new DialogNewBoyBinding((LinearLayout) rootView, clDialog, close, newBodyTips, recyclerView, tvBtnOk);
    }
    // Example: with close absent, clDialog passes and id is left at R.id.close, so the message
    // ends with that resource name in package:id/close form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
