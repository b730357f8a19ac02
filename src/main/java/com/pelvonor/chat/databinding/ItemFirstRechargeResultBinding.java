/*
 * Maps the two views of item_first_recharge_result, ivGift and tvGiftName, under a LinearLayout
 * root into final fields. Both inflate overloads pass through bind, so a binding exists only once
 * both views are found.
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
import androidx.viewbinding.ViewBinding;
import com.pelvonor.chat.R;

/** Holds the views of R.layout.item_first_recharge_result, each looked up once by bind. */
public final class ItemFirstRechargeResultBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivGift;

  @NonNull
  public final TextView tvGiftName;

  private ItemFirstRechargeResultBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivGift, @NonNull TextView tvGiftName) {
    this.rootView = rootView;
    this.ivGift = ivGift;
    this.tvGiftName = tvGiftName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFirstRechargeResultBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has no parent to turn the root's layout_ attributes into
    // layout params. The caller must then add getRoot() to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFirstRechargeResultBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_first_recharge_result, parent, false);
    if (attachToParent) {
      // attachToParent true needs a non-null parent; with a null parent this call throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFirstRechargeResultBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivGift;
      ImageView ivGift = rootView.findViewById(id);
      if (ivGift == null) {
        break missingId;
      }

      id = R.id.tvGiftName;
      TextView tvGiftName = rootView.findViewById(id);
      if (tvGiftName == null) {
        break missingId;
      }

      return new ItemFirstRechargeResultBinding((LinearLayout) rootView, ivGift, tvGiftName);
    }
    // Reached only through a break. id then names the first missing view in lookup order, which
    // checks ivGift before tvGiftName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
