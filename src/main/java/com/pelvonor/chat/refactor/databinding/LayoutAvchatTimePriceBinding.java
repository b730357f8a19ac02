/*
 * Binds layout_avchat_time_price, whose root is a LinearLayout holding the recharge image. Both
 * inflate overloads inflate the layout detached and then add the root to parent themselves when
 * asked. bind looks up the single required id under the root, casts the root and builds the
 * binding.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

/**
 * The in-call recharge icon of layout_avchat_time_price.
 */
public final class LayoutAvchatTimePriceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivRecharge;

  private LayoutAvchatTimePriceBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivRecharge) {
    this.rootView = rootView;
    this.ivRecharge = ivRecharge;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatTimePriceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutAvchatTimePriceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params. The root view, not the parent,
    // is what gets returned and bound.
    View root = inflater.inflate(R.layout.layout_avchat_time_price, parent, false);
    // When attachToParent is true, parent must be non-null. The one-argument overload passes null
    // and false.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutAvchatTimePriceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ivRecharge;
      ImageView ivRecharge = rootView.findViewById(id);
      if (ivRecharge == null) {
        break missingId;
      }

      // This cast needs the layout's top element to be a LinearLayout; any other root throws
      // ClassCastException.
      return new LayoutAvchatTimePriceBinding((LinearLayout) rootView, ivRecharge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
