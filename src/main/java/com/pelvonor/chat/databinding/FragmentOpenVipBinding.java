/*
 * Gives typed, non-null access to the views of the fragment_open_vip layout, whose root is a
 * FrameLayout. The inflate overloads create the tree from that layout and forward it to bind. bind
 * resolves twenty-three child ids one after another, stops at the first lookup that returns null,
 * and otherwise builds the binding through the private constructor. Callers then read the buttons,
 * text views, switch, check box and image views as final fields, and use getRoot to get the view
 * to show. Each id is resolved once inside bind, so later reads are plain field accesses.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;
import com.pelvonor.common.widget.CommonShapeButton;

public final class FragmentOpenVipBinding implements ViewBinding {
  /**
   * Returned by getRoot; it is the same view object passed to bind, cast to FrameLayout.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CommonShapeButton acquired;

  @NonNull
  public final CommonShapeButton acquiredPhoneCharge;

  @NonNull
  public final TextView agree;

  /**
   * SimpleDraweeView comes from the Fresco library and is looked up here like any other view.
   */
  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final View bottom;

  @NonNull
  public final TextView contract;

  @NonNull
  public final CheckBox contractCheck;

  @NonNull
  public final CommonShapeButton getPhoneCharge;

  @NonNull
  public final ImageView level;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final CommonShapeButton openVip;

  @NonNull
  public final TextView phoneCharge;

  @NonNull
  public final CommonShapeButton receiveGifts;

  @NonNull
  public final CommonShapeButton renewVip;

  @NonNull
  public final TextView status;

  @NonNull
  public final SwitchCompat statusSwitch;

  @NonNull
  public final View top;

  @NonNull
  public final TextView validityTime;

  @NonNull
  public final View vipBg;

  /**
   * A ConstraintLayout Group is a View subclass, so findViewById finds it by id like the widgets
   * around it, and its absence fails bind the same way. Visibility set on it is applied to the
   * views it references.
   */
  @NonNull
  public final Group vipInfoGroup;

  @NonNull
  public final HorizontalScrollView vipLayout;

  @NonNull
  public final LinearLayout vipLinearLayout;

  @NonNull
  public final TextView vipSpecific;

  /**
   * The twenty-four arguments follow the order of the fields, and bind, the only caller, passes
   * them in that order. Adding a view means changing the field list, this signature and the call
   * in bind together.
   */
  private FragmentOpenVipBinding(@NonNull FrameLayout rootView,
      @NonNull CommonShapeButton acquired, @NonNull CommonShapeButton acquiredPhoneCharge,
      @NonNull TextView agree, @NonNull SimpleDraweeView avatar, @NonNull View bottom,
      @NonNull TextView contract, @NonNull CheckBox contractCheck,
      @NonNull CommonShapeButton getPhoneCharge, @NonNull ImageView level,
      @NonNull TextView nickname, @NonNull CommonShapeButton openVip, @NonNull TextView phoneCharge,
      @NonNull CommonShapeButton receiveGifts, @NonNull CommonShapeButton renewVip,
      @NonNull TextView status, @NonNull SwitchCompat statusSwitch, @NonNull View top,
      @NonNull TextView validityTime, @NonNull View vipBg, @NonNull Group vipInfoGroup,
      @NonNull HorizontalScrollView vipLayout, @NonNull LinearLayout vipLinearLayout,
      @NonNull TextView vipSpecific) {
    this.rootView = rootView;
    this.acquired = acquired;
    this.acquiredPhoneCharge = acquiredPhoneCharge;
    this.agree = agree;
    this.avatar = avatar;
    this.bottom = bottom;
    this.contract = contract;
    this.contractCheck = contractCheck;
    this.getPhoneCharge = getPhoneCharge;
    this.level = level;
    this.nickname = nickname;
    this.openVip = openVip;
    this.phoneCharge = phoneCharge;
    this.receiveGifts = receiveGifts;
    this.renewVip = renewVip;
    this.status = status;
    this.statusSwitch = statusSwitch;
    this.top = top;
    this.validityTime = validityTime;
    this.vipBg = vipBg;
    this.vipInfoGroup = vipInfoGroup;
    this.vipLayout = vipLayout;
    this.vipLinearLayout = vipLinearLayout;
    this.vipSpecific = vipSpecific;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Passes a null parent, so the root's layout_ attributes have no container to resolve against
   * until it is attached later.
   */
  @NonNull
  public static FragmentOpenVipBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is never asked to attach, because with attach true it would return the parent
   * instead of the inflated root. addView is called afterwards when attachToParent is set, which
   * needs a non-null parent.
   */
  @NonNull
  public static FragmentOpenVipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_open_vip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Fails with NullPointerException when a required child is absent. It fails with
   * ClassCastException if rootView is not a FrameLayout or if a child's class differs from its
   * field's type.
   */
  @NonNull
  public static FragmentOpenVipBinding bind(@NonNull View rootView) {
    int id;
    // Writing id before each findViewById lets the code after this labeled block know which lookup
    // broke out; with acquired present but acquiredPhoneCharge absent, id still equals
    // R.id.acquiredPhoneCharge when control reaches the throw.
    missingId: {
      id = R.id.acquired;
      CommonShapeButton acquired = rootView.findViewById(id);
      if (acquired == null) {
        break missingId;
      }

      id = R.id.acquiredPhoneCharge;
      CommonShapeButton acquiredPhoneCharge = rootView.findViewById(id);
      if (acquiredPhoneCharge == null) {
        break missingId;
      }

      id = R.id.agree;
      TextView agree = rootView.findViewById(id);
      if (agree == null) {
        break missingId;
      }

      id = R.id.avatar;
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      // bottom, top and vipBg are typed as plain View, so any view class with these ids is
      // accepted without a cast failure.
      id = R.id.bottom;
      View bottom = rootView.findViewById(id);
      if (bottom == null) {
        break missingId;
      }

      id = R.id.contract;
      TextView contract = rootView.findViewById(id);
      if (contract == null) {
        break missingId;
      }

      id = R.id.contractCheck;
      CheckBox contractCheck = rootView.findViewById(id);
      if (contractCheck == null) {
        break missingId;
      }

      id = R.id.getPhoneCharge;
      CommonShapeButton getPhoneCharge = rootView.findViewById(id);
      if (getPhoneCharge == null) {
        break missingId;
      }

      id = R.id.level;
      ImageView level = rootView.findViewById(id);
      if (level == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.openVip;
      CommonShapeButton openVip = rootView.findViewById(id);
      if (openVip == null) {
        break missingId;
      }

      id = R.id.phoneCharge;
      TextView phoneCharge = rootView.findViewById(id);
      if (phoneCharge == null) {
        break missingId;
      }

      id = R.id.receiveGifts;
      CommonShapeButton receiveGifts = rootView.findViewById(id);
      if (receiveGifts == null) {
        break missingId;
      }

      id = R.id.renewVip;
      CommonShapeButton renewVip = rootView.findViewById(id);
      if (renewVip == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.statusSwitch;
      SwitchCompat statusSwitch = rootView.findViewById(id);
      if (statusSwitch == null) {
        break missingId;
      }

      id = R.id.top;
      View top = rootView.findViewById(id);
      if (top == null) {
        break missingId;
      }

      id = R.id.validityTime;
      TextView validityTime = rootView.findViewById(id);
      if (validityTime == null) {
        break missingId;
      }

      id = R.id.vipBg;
      View vipBg = rootView.findViewById(id);
      if (vipBg == null) {
        break missingId;
      }

      id = R.id.vipInfoGroup;
      Group vipInfoGroup = rootView.findViewById(id);
      if (vipInfoGroup == null) {
        break missingId;
      }

      id = R.id.vipLayout;
      HorizontalScrollView vipLayout = rootView.findViewById(id);
      if (vipLayout == null) {
        break missingId;
      }

      id = R.id.vipLinearLayout;
      LinearLayout vipLinearLayout = rootView.findViewById(id);
      if (vipLinearLayout == null) {
        break missingId;
      }

      id = R.id.vipSpecific;
      TextView vipSpecific = rootView.findViewById(id);
      if (vipSpecific == null) {
        break missingId;
      }

      // Reached only when all twenty-three lookups returned non-null.
      return new FragmentOpenVipBinding((FrameLayout) rootView, acquired, acquiredPhoneCharge,
          agree, avatar, bottom, contract, contractCheck, getPhoneCharge, level, nickname, openVip,
          phoneCharge, receiveGifts, renewVip, status, statusSwitch, top, validityTime, vipBg,
          vipInfoGroup, vipLayout, vipLinearLayout, vipSpecific);
    }
    // Resources.getResourceName expands the numeric id into its package:type/entry name for the
    // message, and throws Resources.NotFoundException if the id is unknown.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
