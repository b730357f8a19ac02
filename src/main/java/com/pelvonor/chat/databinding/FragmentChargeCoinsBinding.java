/*
 * Binds the views of the fragment_charge_coins layout, whose root is a NestedScrollView. It holds
 * nine directly referenced views plus a nested IncludeUserInfoBinding for the included user_info
 * section. The inflate overloads load the layout and pass its root to bind. bind resolves each
 * view in a fixed order and builds the nested binding from the include's root. It constructs this
 * binding only when every lookup succeeds, and otherwise throws naming the first missing ID.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;

public final class FragmentChargeCoinsBinding implements ViewBinding {
  @NonNull
  private final NestedScrollView rootView;

  @NonNull
  public final TextView amount;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView balance;

  @NonNull
  public final View chargeBg;

  @NonNull
  public final TextView coinsDetail;

  @NonNull
  public final TextView rechargeAccount;

  @NonNull
  public final TextView rechargeNumber;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Not a View but a nested binding; views inside the included section are reached through it
   * rather than through fields here.
   */
  @NonNull
  public final IncludeUserInfoBinding userInfo;

  @NonNull
  public final ViewFlipper viewFlipper;

  /**
   * Private; bind passes the nested binding it built, not the raw include view.
   */
  private FragmentChargeCoinsBinding(@NonNull NestedScrollView rootView, @NonNull TextView amount,
      @NonNull SimpleDraweeView avatar, @NonNull TextView balance, @NonNull View chargeBg,
      @NonNull TextView coinsDetail, @NonNull TextView rechargeAccount,
      @NonNull TextView rechargeNumber, @NonNull RecyclerView recyclerView,
      @NonNull IncludeUserInfoBinding userInfo, @NonNull ViewFlipper viewFlipper) {
    this.rootView = rootView;
    this.amount = amount;
    this.avatar = avatar;
    this.balance = balance;
    this.chargeBg = chargeBg;
    this.coinsDetail = coinsDetail;
    this.rechargeAccount = rechargeAccount;
    this.rechargeNumber = rechargeNumber;
    this.recyclerView = recyclerView;
    this.userInfo = userInfo;
    this.viewFlipper = viewFlipper;
  }

  @Override
  @NonNull
  public NestedScrollView getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentChargeCoinsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentChargeCoinsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to create LayoutParams for the root; attaching is explicit below and
    // needs a non-null parent when requested.
    View root = inflater.inflate(R.layout.fragment_charge_coins, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentChargeCoinsBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    // Lookups run in the order of the fields, so with several views missing the exception names
    // the earliest in that order.
    missingId: {
      id = R.id.amount;
      TextView amount = rootView.findViewById(id);
      if (amount == null) {
        break missingId;
      }

      id = R.id.avatar;
      SimpleDraweeView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.balance;
      TextView balance = rootView.findViewById(id);
      if (balance == null) {
        break missingId;
      }

      // IDs such as charge_bg, recharge_account and user_info are snake_case, while their fields
      // use camelCase.
      id = R.id.charge_bg;
      View chargeBg = rootView.findViewById(id);
      if (chargeBg == null) {
        break missingId;
      }

      id = R.id.coinsDetail;
      TextView coinsDetail = rootView.findViewById(id);
      if (coinsDetail == null) {
        break missingId;
      }

      id = R.id.recharge_account;
      TextView rechargeAccount = rootView.findViewById(id);
      if (rechargeAccount == null) {
        break missingId;
      }

      id = R.id.recharge_number;
      TextView rechargeNumber = rootView.findViewById(id);
      if (rechargeNumber == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.user_info;
      // The include is first found as a plain View so that a missing include goes through the same
      // missing-ID path as the other views.
      View userInfo = rootView.findViewById(id);
      if (userInfo == null) {
        break missingId;
      }
      // Binding of the included section is delegated to IncludeUserInfoBinding.bind, with the
      // include's root view as its argument. Any exception from that call propagates directly
      // rather than through the missing-ID path, and it happens before viewFlipper is checked.
      IncludeUserInfoBinding binding = IncludeUserInfoBinding.bind(userInfo);

      id = R.id.viewFlipper;
      ViewFlipper viewFlipper = rootView.findViewById(id);
      if (viewFlipper == null) {
        break missingId;
      }

      // Casts the root to NestedScrollView only after every lookup has succeeded, so a missing
      // view is reported before a wrong root type.
      return new FragmentChargeCoinsBinding((NestedScrollView) rootView, amount, avatar, balance,
          chargeBg, coinsDetail, rechargeAccount, rechargeNumber, recyclerView, binding,
          viewFlipper);
    }
    // Reports the failing view by its resource name, not its integer ID.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
