/*
 * Wraps one inflated gift item whose root is a BLFrameLayout, and gives typed access to its name,
 * image and number views. inflate builds the tree and hands it to bind. bind finds the three
 * children by id, stops at the first one missing, and otherwise builds the instance.
 * giftViewParentLayout is the root itself, so it and getRoot() are the same view.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.noober.background.view.BLFrameLayout;
import com.noober.background.view.BLTextView;
import com.pelvonor.chat.R;

public final class ItemHomePageGiftBinding implements ViewBinding {
  @NonNull
  private final BLFrameLayout rootView;

  @NonNull
  public final TextView giftName;

  @NonNull
  public final ImageView giftView;

  @NonNull
  public final BLFrameLayout giftViewParentLayout;

  @NonNull
  public final BLTextView tvNumber;

  /**
   * Private; only bind constructs, after each child lookup has returned non-null.
   */
  private ItemHomePageGiftBinding(@NonNull BLFrameLayout rootView, @NonNull TextView giftName,
      @NonNull ImageView giftView, @NonNull BLFrameLayout giftViewParentLayout,
      @NonNull BLTextView tvNumber) {
    this.rootView = rootView;
    this.giftName = giftName;
    this.giftView = giftView;
    this.giftViewParentLayout = giftViewParentLayout;
    this.tvNumber = tvNumber;
  }

  @Override
  @NonNull
  public BLFrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemHomePageGiftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemHomePageGiftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so that the root frame is returned for bind; attachToParent true
    // requires a non-null parent.
    View root = inflater.inflate(R.layout.item_home_page_gift, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemHomePageGiftBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.giftName;
      TextView giftName = rootView.findViewById(id);
      if (giftName == null) {
        break missingId;
      }

      id = R.id.giftView;
      ImageView giftView = rootView.findViewById(id);
      if (giftView == null) {
        break missingId;
      }

      // Not a lookup, so it cannot break out and id keeps R.id.giftView. The cast throws
      // ClassCastException here, before tv_number is checked, if the root is not a BLFrameLayout.
      BLFrameLayout giftViewParentLayout = (BLFrameLayout) rootView;

      id = R.id.tv_number;
      BLTextView tvNumber = rootView.findViewById(id);
      if (tvNumber == null) {
        break missingId;
      }

      return new ItemHomePageGiftBinding((BLFrameLayout) rootView, giftName, giftView,
          giftViewParentLayout, tvNumber);
    }
    // With giftName and giftView found but tv_number absent, id is R.id.tv_number and that name is
    // reported.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
