/*
 * Gives typed, non-null access to the views of the dialog_overdue_vip layout under a LinearLayout
 * root. Creation goes either through inflate, which calls bind, or straight through bind on an
 * existing view. bind checks the five children in turn and throws on the first one that is absent.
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

/** Holds the views of R.layout.dialog_overdue_vip, each looked up once by bind. */
public final class DialogOverdueVipBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTip;

  /**
   * Only the reference is kept. The binding sets no adapter on this RecyclerView, so it shows no
   * rows until a caller gives it one.
   */
  @NonNull
  public final RecyclerView rcPrivilege;

  @NonNull
  public final TextView tvBtnRenewal;

  private DialogOverdueVipBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivCancel, @NonNull TextView tvTitle, @NonNull TextView tvTip, @NonNull RecyclerView rcPrivilege, @NonNull TextView tvBtnRenewal) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.tvTitle = tvTitle;
    this.tvTip = tvTip;
    this.rcPrivilege = rcPrivilege;
    this.tvBtnRenewal = tvBtnRenewal;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogOverdueVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogOverdueVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build layout params during inflation. When attachToParent is
    // true, the root is then added through addView, which places it after the parent's existing
    // children.
    View root = inflater.inflate(R.layout.dialog_overdue_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogOverdueVipBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // id is updated before each lookup, so after a break it holds the id that failed. For a
      // layout lacking rcPrivilege, id ends as R.id.rcPrivilege, and ivCancel, tvTitle and tvTip
      // have already been found.
      id = R.id.ivCancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      id = R.id.rcPrivilege;
      RecyclerView rcPrivilege = rootView.findViewById(id);
      if (rcPrivilege == null) {
        break missingId;
      }

      id = R.id.tvBtnRenewal;
      TextView tvBtnRenewal = rootView.findViewById(id);
      if (tvBtnRenewal == null) {
        break missingId;
      }

      return new DialogOverdueVipBinding((LinearLayout) rootView, ivCancel, tvTitle, tvTip, rcPrivilege, tvBtnRenewal);
    }
    // getResourceName turns the numeric id back into its package:id/name form for the message. No
    // partial binding is ever returned.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
