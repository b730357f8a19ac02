/*
 * Holds typed references to the views of the recycler_charge_coins_item layout: a ConstraintLayout
 * root with three text views, an ImageView and a CommonShapeButton. A caller either inflates the
 * layout with inflate, which then calls bind, or calls bind on a view that is already inflated.
 * bind looks up each child by ID and passes them to the private constructor, so a binding it
 * returns never holds a null view.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.common.widget.CommonShapeButton;

public final class RecyclerChargeCoinsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView coins;

  @NonNull
  public final TextView coinsText;

  @NonNull
  public final TextView giveCoins;

  @NonNull
  public final ImageView goldCoin;

  @NonNull
  public final CommonShapeButton recharge;

  private RecyclerChargeCoinsItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView coins,
      @NonNull TextView coinsText, @NonNull TextView giveCoins, @NonNull ImageView goldCoin,
      @NonNull CommonShapeButton recharge) {
    this.rootView = rootView;
    this.coins = coins;
    this.coinsText = coinsText;
    this.giveCoins = giveCoins;
    this.goldCoin = goldCoin;
    this.recharge = recharge;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyclerChargeCoinsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyclerChargeCoinsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can build layout params for it, but attaching is done
    // separately below. If attachToParent is true and parent is null, addView throws a
    // NullPointerException.
    View root = inflater.inflate(R.layout.recycler_charge_coins_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyclerChargeCoinsItemBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup stores its ID in id before the null check, so leaving this block early leaves id
    // naming the first missing view. For example, if coins_text is absent, id equals
    // R.id.coins_text when the throw below runs.
    missingId: {
      id = R.id.coins;
      TextView coins = rootView.findViewById(id);
      if (coins == null) {
        break missingId;
      }

      id = R.id.coins_text;
      TextView coinsText = rootView.findViewById(id);
      if (coinsText == null) {
        break missingId;
      }

      id = R.id.giveCoins;
      TextView giveCoins = rootView.findViewById(id);
      if (giveCoins == null) {
        break missingId;
      }

      id = R.id.gold_coin;
      ImageView goldCoin = rootView.findViewById(id);
      if (goldCoin == null) {
        break missingId;
      }

      id = R.id.recharge;
      CommonShapeButton recharge = rootView.findViewById(id);
      if (recharge == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; any other root throws
      // ClassCastException instead of the missing-view error.
      return new RecyclerChargeCoinsItemBinding((ConstraintLayout) rootView, coins, coinsText,
          giveCoins, goldCoin, recharge);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
