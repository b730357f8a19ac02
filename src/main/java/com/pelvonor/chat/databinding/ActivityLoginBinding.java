/*
 * Holds direct, typed references to the root and fourteen child views of the activity_login
 * layout, so callers use fields instead of repeated lookups. Both inflate methods build the tree
 * from that layout and hand it to bind. bind finds each required view by id in a fixed order and
 * only then calls the private constructor, so a tree lacking any of them ends in an exception,
 * never in a partly filled binding.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class ActivityLoginBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root it receives to that class; reachable
   * from outside only through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox agreementCheckBox;

  @NonNull
  public final LinearLayout btnPhone;

  @NonNull
  public final LinearLayout btnQq;

  @NonNull
  public final TextView btnQuickLogin;

  @NonNull
  public final LinearLayout btnWx;

  @NonNull
  public final TextView channel;

  @NonNull
  public final LinearLayout llLoginType;

  @NonNull
  public final ImageView logo;

  @NonNull
  public final RadioButton rbOnline;

  @NonNull
  public final RadioButton rbPro;

  @NonNull
  public final RadioButton rbTest;

  @NonNull
  public final RadioGroup rgSwitchForDebug;

  @NonNull
  public final TextView tvAgreement;

  @NonNull
  public final View vAgreemetBg;

  /**
   * Private, so bind is the only way to get an instance, and bind passes each view only after
   * checking it is non-null; every field therefore stays set and non-null for the object's
   * lifetime.
   */
  private ActivityLoginBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox agreementCheckBox, @NonNull LinearLayout btnPhone,
      @NonNull LinearLayout btnQq, @NonNull TextView btnQuickLogin, @NonNull LinearLayout btnWx,
      @NonNull TextView channel, @NonNull LinearLayout llLoginType, @NonNull ImageView logo,
      @NonNull RadioButton rbOnline, @NonNull RadioButton rbPro, @NonNull RadioButton rbTest,
      @NonNull RadioGroup rgSwitchForDebug, @NonNull TextView tvAgreement,
      @NonNull View vAgreemetBg) {
    this.rootView = rootView;
    this.agreementCheckBox = agreementCheckBox;
    this.btnPhone = btnPhone;
    this.btnQq = btnQq;
    this.btnQuickLogin = btnQuickLogin;
    this.btnWx = btnWx;
    this.channel = channel;
    this.llLoginType = llLoginType;
    this.logo = logo;
    this.rbOnline = rbOnline;
    this.rbPro = rbPro;
    this.rbTest = rbTest;
    this.rgSwitchForDebug = rgSwitchForDebug;
    this.tvAgreement = tvAgreement;
    this.vAgreemetBg = vAgreemetBg;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent drops any layout params the layout's root declares, so the caller must
    // attach getRoot() and give it params itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false even when a parent is given: the parent then only supplies layout
    // params, and the inflater returns the layout's own root, which bind needs, instead of the
    // parent.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    // A true attachToParent requires a non-null parent, since addView is called on it directly.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLoginBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    // The label and the String declared below are both named missingId; Java keeps labels and
    // variables in separate namespaces, so the two do not clash.
    missingId: {
      // Lookup order decides which id is reported when several are absent: a tree missing both
      // btn_qq and logo fails on btn_qq, which is checked first.
      id = R.id.agreementCheckBox;
      CheckBox agreementCheckBox = rootView.findViewById(id);
      if (agreementCheckBox == null) {
        break missingId;
      }

      id = R.id.btn_phone;
      LinearLayout btnPhone = rootView.findViewById(id);
      if (btnPhone == null) {
        break missingId;
      }

      id = R.id.btn_qq;
      LinearLayout btnQq = rootView.findViewById(id);
      if (btnQq == null) {
        break missingId;
      }

      id = R.id.btn_quick_login;
      TextView btnQuickLogin = rootView.findViewById(id);
      if (btnQuickLogin == null) {
        break missingId;
      }

      id = R.id.btn_wx;
      LinearLayout btnWx = rootView.findViewById(id);
      if (btnWx == null) {
        break missingId;
      }

      id = R.id.channel;
      TextView channel = rootView.findViewById(id);
      if (channel == null) {
        break missingId;
      }

      id = R.id.ll_login_type;
      LinearLayout llLoginType = rootView.findViewById(id);
      if (llLoginType == null) {
        break missingId;
      }

      id = R.id.logo;
      ImageView logo = rootView.findViewById(id);
      if (logo == null) {
        break missingId;
      }

      id = R.id.rb_online;
      RadioButton rbOnline = rootView.findViewById(id);
      if (rbOnline == null) {
        break missingId;
      }

      id = R.id.rb_pro;
      RadioButton rbPro = rootView.findViewById(id);
      if (rbPro == null) {
        break missingId;
      }

      id = R.id.rb_test;
      RadioButton rbTest = rootView.findViewById(id);
      if (rbTest == null) {
        break missingId;
      }

      id = R.id.rg_switch_for_debug;
      RadioGroup rgSwitchForDebug = rootView.findViewById(id);
      if (rgSwitchForDebug == null) {
        break missingId;
      }

      id = R.id.tvAgreement;
      TextView tvAgreement = rootView.findViewById(id);
      if (tvAgreement == null) {
        break missingId;
      }

      id = R.id.vAgreemetBg;
      View vAgreemetBg = rootView.findViewById(id);
      if (vAgreemetBg == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root class throws
      // ClassCastException here even after every child was found.
      return new ActivityLoginBinding((ConstraintLayout) rootView, agreementCheckBox, btnPhone,
          btnQq, btnQuickLogin, btnWx, channel, llLoginType, logo, rbOnline, rbPro, rbTest,
          rgSwitchForDebug, tvAgreement, vAgreemetBg);
    }
    // Reached only through a break, with id still holding the failing lookup's value;
    // getResourceName turns it into a full name of the form package:id/entry, so a missing
    // btn_phone is reported by name rather than as a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
