/*
 * inflate builds dialog_quickly_recharge, and bind finds the agreement check box, the list, the
 * title and the agreement text by id, handing them to the private constructor. bind only finds
 * views; adapter, layout manager and listeners are left to whoever holds the binding. A missing id
 * ends bind with a NullPointerException naming that id.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

/**
 * The quick recharge sheet of dialog_quickly_recharge.
 */
public final class DialogQuicklyRechargeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbAgreement;

  /**
   * Found only by id; until the holder sets a layout manager and adapter, this RecyclerView lays
   * out no items.
   */
  @NonNull
  public final RecyclerView quicklyRechargePayList;

  @NonNull
  public final TextView quicklyRechargeTitle;

  @NonNull
  public final TextView tvAgreement;

  private DialogQuicklyRechargeBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbAgreement, @NonNull RecyclerView quicklyRechargePayList, @NonNull TextView quicklyRechargeTitle, @NonNull TextView tvAgreement) {
    this.rootView = rootView;
    this.cbAgreement = cbAgreement;
    this.quicklyRechargePayList = quicklyRechargePayList;
    this.quicklyRechargeTitle = quicklyRechargeTitle;
    this.tvAgreement = tvAgreement;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQuicklyRechargeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The view is inflated with false and attached afterwards, so parent gives layout params either
   * way and must be non-null when the flag is true.
   */
  @NonNull
  public static DialogQuicklyRechargeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_quickly_recharge, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQuicklyRechargeBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the message: the first absent id, checked from cbAgreement to
    // tvAgreement, is the one reported.
    missingId: {
      id = R.id.cbAgreement;
      CheckBox cbAgreement = rootView.findViewById(id);
      if (cbAgreement == null) {
        break missingId;
      }

      id = R.id.quicklyRechargePayList;
      RecyclerView quicklyRechargePayList = rootView.findViewById(id);
      if (quicklyRechargePayList == null) {
        break missingId;
      }

      id = R.id.quicklyRechargeTitle;
      TextView quicklyRechargeTitle = rootView.findViewById(id);
      if (quicklyRechargeTitle == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout's root is not a LinearLayout.
      return new DialogQuicklyRechargeBinding((LinearLayout) rootView, cbAgreement, quicklyRechargePayList, quicklyRechargeTitle, tvAgreement);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
