/*
 * Gives typed access to the views of the activity_auth_real_name layout. inflate builds the layout
 * unattached, adds it to the parent only when attachToParent is true, and hands the layout root to
 * bind. bind checks eighteen ids one by one in a fixed order and stops at the first that
 * findViewById cannot find. It reports that id through NullPointerException, so a layout change
 * that drops any of these views fails at bind time rather than later. Fields are final and set
 * only by the private constructor, so each binding reflects one lookup pass.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.modules.me.withdraw.InputItemView;

public final class ActivityAuthRealNameBinding implements ViewBinding {
  /**
   * The layout root itself, returned by getRoot; it is not looked up by id.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox checkboxGreement;

  @NonNull
  public final LinearLayout clRealName;

  @NonNull
  public final LinearLayout clRealNameAlready;

  @NonNull
  public final LinearLayout clRealNameState;

  @NonNull
  public final ImageView ivState;

  @NonNull
  public final LinearLayout llBack;

  @NonNull
  public final LinearLayout llCustomerService;

  /**
   * InputItemView is this app's own view type; findViewById casts to it, so an id that resolves to
   * a different view type throws ClassCastException rather than the missing-id error.
   */
  @NonNull
  public final InputItemView metIdcard;

  @NonNull
  public final InputItemView metName;

  @NonNull
  public final TextView tvAlready;

  @NonNull
  public final TextView tvBtnSubmit;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TextView tvIdcardValue;

  @NonNull
  public final TextView tvLookOutRealName;

  @NonNull
  public final TextView tvRealNameValue;

  @NonNull
  public final TextView tvState;

  @NonNull
  public final TextView tvStateDec;

  @NonNull
  public final TextView tvTip;

  /**
   * Private, so instances come only from bind, which has already checked every argument for null.
   */
  private ActivityAuthRealNameBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox checkboxGreement, @NonNull LinearLayout clRealName,
      @NonNull LinearLayout clRealNameAlready, @NonNull LinearLayout clRealNameState,
      @NonNull ImageView ivState, @NonNull LinearLayout llBack,
      @NonNull LinearLayout llCustomerService, @NonNull InputItemView metIdcard,
      @NonNull InputItemView metName, @NonNull TextView tvAlready, @NonNull TextView tvBtnSubmit,
      @NonNull TextView tvConfirm, @NonNull TextView tvIdcardValue,
      @NonNull TextView tvLookOutRealName, @NonNull TextView tvRealNameValue,
      @NonNull TextView tvState, @NonNull TextView tvStateDec, @NonNull TextView tvTip) {
    this.rootView = rootView;
    this.checkboxGreement = checkboxGreement;
    this.clRealName = clRealName;
    this.clRealNameAlready = clRealNameAlready;
    this.clRealNameState = clRealNameState;
    this.ivState = ivState;
    this.llBack = llBack;
    this.llCustomerService = llCustomerService;
    this.metIdcard = metIdcard;
    this.metName = metName;
    this.tvAlready = tvAlready;
    this.tvBtnSubmit = tvBtnSubmit;
    this.tvConfirm = tvConfirm;
    this.tvIdcardValue = tvIdcardValue;
    this.tvLookOutRealName = tvLookOutRealName;
    this.tvRealNameValue = tvRealNameValue;
    this.tvState = tvState;
    this.tvStateDec = tvStateDec;
    this.tvTip = tvTip;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAuthRealNameBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as the three-argument form with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAuthRealNameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so that bind receives the inflated root, not the parent, which
    // inflating with attach would return.
    View root = inflater.inflate(R.layout.activity_auth_real_name, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true; a null parent then throws NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAuthRealNameBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it still holds the id that failed.
    int id;
    // A break from this labelled block skips the constructor and goes straight to the error; only
    // a pass with all eighteen views found returns.
    missingId: {
      // Lookups run in field order, so when several views are missing, the error names only the
      // first of them.
      id = R.id.checkbox_greement;
      CheckBox checkboxGreement = rootView.findViewById(id);
      if (checkboxGreement == null) {
        break missingId;
      }

      id = R.id.cl_real_name;
      LinearLayout clRealName = rootView.findViewById(id);
      if (clRealName == null) {
        break missingId;
      }

      id = R.id.cl_real_name_already;
      LinearLayout clRealNameAlready = rootView.findViewById(id);
      if (clRealNameAlready == null) {
        break missingId;
      }

      id = R.id.cl_real_name_state;
      LinearLayout clRealNameState = rootView.findViewById(id);
      if (clRealNameState == null) {
        break missingId;
      }

      id = R.id.iv_state;
      ImageView ivState = rootView.findViewById(id);
      if (ivState == null) {
        break missingId;
      }

      id = R.id.ll_back;
      LinearLayout llBack = rootView.findViewById(id);
      if (llBack == null) {
        break missingId;
      }

      id = R.id.ll_customer_service;
      LinearLayout llCustomerService = rootView.findViewById(id);
      if (llCustomerService == null) {
        break missingId;
      }

      // If this view exists but is not an InputItemView, the generic findViewById cast fails with
      // ClassCastException.
      id = R.id.met_idcard;
      InputItemView metIdcard = rootView.findViewById(id);
      if (metIdcard == null) {
        break missingId;
      }

      // The second InputItemView lookup, with the same cast rule as met_idcard.
      id = R.id.met_name;
      InputItemView metName = rootView.findViewById(id);
      if (metName == null) {
        break missingId;
      }

      id = R.id.tv_already;
      TextView tvAlready = rootView.findViewById(id);
      if (tvAlready == null) {
        break missingId;
      }

      id = R.id.tv_btn_submit;
      TextView tvBtnSubmit = rootView.findViewById(id);
      if (tvBtnSubmit == null) {
        break missingId;
      }

      id = R.id.tv_confirm;
      TextView tvConfirm = rootView.findViewById(id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tv_idcard_value;
      TextView tvIdcardValue = rootView.findViewById(id);
      if (tvIdcardValue == null) {
        break missingId;
      }

      id = R.id.tv_look_out_real_name;
      TextView tvLookOutRealName = rootView.findViewById(id);
      if (tvLookOutRealName == null) {
        break missingId;
      }

      id = R.id.tv_real_name_value;
      TextView tvRealNameValue = rootView.findViewById(id);
      if (tvRealNameValue == null) {
        break missingId;
      }

      id = R.id.tv_state;
      TextView tvState = rootView.findViewById(id);
      if (tvState == null) {
        break missingId;
      }

      id = R.id.tv_state_dec;
      TextView tvStateDec = rootView.findViewById(id);
      if (tvStateDec == null) {
        break missingId;
      }

      // The last required lookup; once it passes, every field is non-null, as the @NonNull
      // annotations state.
      id = R.id.tv_tip;
      TextView tvTip = rootView.findViewById(id);
      if (tvTip == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; another root type throws
      // ClassCastException.
      return new ActivityAuthRealNameBinding((LinearLayout) rootView, checkboxGreement, clRealName,
          clRealNameAlready, clRealNameState, ivState, llBack, llCustomerService, metIdcard,
          metName, tvAlready, tvBtnSubmit, tvConfirm, tvIdcardValue, tvLookOutRealName,
          tvRealNameValue, tvState, tvStateDec, tvTip);
    }
    // getResourceName returns the full "package:type/entry" name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
