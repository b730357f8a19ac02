/*
 * Eleven views of layout_avchat_bottom_control_bar get typed references here. inflate adds the
 * layout's views to the given parent, then passes that same parent to bind. bind looks up each id
 * under the parent in field order. It builds the binding only when every view is found; otherwise
 * it throws for the first id that is missing. Because the root is the caller's container, it can
 * hold other children as well. findViewById searches that whole subtree.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

/**
 * A merge layout: its views are added to the caller's parent, which getRoot returns.
 */
public final class LayoutAvchatBottomControlBarBinding implements ViewBinding {
  /**
   * This is the parent given to inflate or bind, not a view created by the layout.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ImageView cameraIcon;

  @NonNull
  public final ImageView giftButton;

  @NonNull
  public final ImageView kanTaIcon;

  @NonNull
  public final ImageView luckyGiftIcon;

  @NonNull
  public final FrameLayout luckyGiftLayout;

  @NonNull
  public final TextView luckyGiftTag;

  @NonNull
  public final ImageView mallButton;

  @NonNull
  public final ImageView moreButton;

  @NonNull
  public final ImageView privateMsgButton;

  @NonNull
  public final TextView sendMessage;

  /**
   * This field is typed as plain View, so only View methods such as setVisibility can be used on
   * it without a cast.
   */
  @NonNull
  public final View unreadNumberTip;

  /**
   * The constructor is private, so bind is the only way to get an instance, and every field is
   * non-null once built.
   */
  private LayoutAvchatBottomControlBarBinding(@NonNull View rootView, @NonNull ImageView cameraIcon, @NonNull ImageView giftButton, @NonNull ImageView kanTaIcon, @NonNull ImageView luckyGiftIcon, @NonNull FrameLayout luckyGiftLayout, @NonNull TextView luckyGiftTag, @NonNull ImageView mallButton, @NonNull ImageView moreButton, @NonNull ImageView privateMsgButton, @NonNull TextView sendMessage, @NonNull View unreadNumberTip) {
    this.rootView = rootView;
    this.cameraIcon = cameraIcon;
    this.giftButton = giftButton;
    this.kanTaIcon = kanTaIcon;
    this.luckyGiftIcon = luckyGiftIcon;
    this.luckyGiftLayout = luckyGiftLayout;
    this.luckyGiftTag = luckyGiftTag;
    this.mallButton = mallButton;
    this.moreButton = moreButton;
    this.privateMsgButton = privateMsgButton;
    this.sendMessage = sendMessage;
    this.unreadNumberTip = unreadNumberTip;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatBottomControlBarBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The annotation does not stop a null from a Java caller. Views meant for a parent cannot be
    // inflated without one, so this fails at once with a named message.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to a non-null parent and returns that parent. The result
    // is ignored, and parent itself is bound.
    inflater.inflate(R.layout.layout_avchat_bottom_control_bar, parent);
    return bind(parent);
  }

  @NonNull
  public static LayoutAvchatBottomControlBarBinding bind(@NonNull View rootView) {
    // id always holds the last id tried, so after a break it names the view that was not found.
    int id;
    // Any null lookup breaks out of this labeled block to the throw below, and reaching the end of
    // the block returns the binding.
    missingId: {
      id = R.id.cameraIcon;
      ImageView cameraIcon = rootView.findViewById(id);
      if (cameraIcon == null) {
        break missingId;
      }

      id = R.id.giftButton;
      ImageView giftButton = rootView.findViewById(id);
      if (giftButton == null) {
        break missingId;
      }

      // For example, suppose cameraIcon and giftButton are found but kanTaIcon is not. The break
      // leaves id equal to R.id.kanTaIcon, and the later ids are never searched.
      id = R.id.kanTaIcon;
      ImageView kanTaIcon = rootView.findViewById(id);
      if (kanTaIcon == null) {
        break missingId;
      }

      id = R.id.luckyGiftIcon;
      ImageView luckyGiftIcon = rootView.findViewById(id);
      if (luckyGiftIcon == null) {
        break missingId;
      }

      id = R.id.luckyGiftLayout;
      FrameLayout luckyGiftLayout = rootView.findViewById(id);
      if (luckyGiftLayout == null) {
        break missingId;
      }

      id = R.id.luckyGiftTag;
      TextView luckyGiftTag = rootView.findViewById(id);
      if (luckyGiftTag == null) {
        break missingId;
      }

      id = R.id.mallButton;
      ImageView mallButton = rootView.findViewById(id);
      if (mallButton == null) {
        break missingId;
      }

      id = R.id.moreButton;
      ImageView moreButton = rootView.findViewById(id);
      if (moreButton == null) {
        break missingId;
      }

      id = R.id.privateMsgButton;
      ImageView privateMsgButton = rootView.findViewById(id);
      if (privateMsgButton == null) {
        break missingId;
      }

      id = R.id.sendMessage;
      TextView sendMessage = rootView.findViewById(id);
      if (sendMessage == null) {
        break missingId;
      }

      id = R.id.unreadNumberTip;
      View unreadNumberTip = rootView.findViewById(id);
      if (unreadNumberTip == null) {
        break missingId;
      }

      return new LayoutAvchatBottomControlBarBinding(rootView, cameraIcon, giftButton, kanTaIcon, luckyGiftIcon, luckyGiftLayout, luckyGiftTag, mallButton, moreButton, privateMsgButton, sendMessage, unreadNumberTip);
    }
    // getResourceName gives the full package:type/entry form of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
