/*
 * Binds the widget_meet_card_layout tree to typed, public final references. inflate inflates the
 * layout, adds it to a parent only when asked, and always finishes in bind. bind looks up each
 * child by id in a fixed order and builds the binding only when every one is found. Several
 * content views (country, gender, nickname, tvFan, tvId) each have a view with a Skeleton suffix
 * beside them, and the layout also holds a ShimmerLayout, a RoundWaveView and a ProgressBar.
 * Nothing here sets data or visibility; the binding only stores the references.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GenderAgeView;
import com.pelvonor.chat.modules.widgets.RoundWaveView;

import io.supercharge.shimmerlayout.ShimmerLayout;

public final class WidgetMeetCardLayoutBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Typed as plain View, so the lookup needs no cast and the layout may use any widget for this
   * id. The same holds for the skeleton views and vToHomepage.
   */
  @NonNull
  public final View callButton;

  @NonNull
  public final RoundWaveView callButtonBg;

  @NonNull
  public final CardView cardView;

  @NonNull
  public final TextView chatCoinsView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView country;

  @NonNull
  public final View countrySkeleton;

  @NonNull
  public final ImageView cover;

  @NonNull
  public final TextView emptyDataHint;

  @NonNull
  public final GenderAgeView gender;

  @NonNull
  public final View genderSkeleton;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final View nicknameSkeleton;

  @NonNull
  public final ProgressBar pbCountDown;

  @NonNull
  public final TextView sign;

  /**
   * Held as ShimmerLayout, so the layout must declare that class or a subclass under
   * skeletonLayout, or bind fails with ClassCastException.
   */
  @NonNull
  public final ShimmerLayout skeletonLayout;

  @NonNull
  public final TextView tvCall;

  @NonNull
  public final TextView tvFan;

  @NonNull
  public final View tvFanSkeleton;

  @NonNull
  public final TextView tvId;

  @NonNull
  public final View tvIdSkeleton;

  @NonNull
  public final View vToHomepage;

  @NonNull
  public final ImageView videoCover;

  @NonNull
  public final FrameLayout videoLayout;

  /**
   * Private, so instances come only from bind, which checks every argument for null before calling
   * this.
   */
  private WidgetMeetCardLayoutBinding(@NonNull ConstraintLayout rootView, @NonNull View callButton,
      @NonNull RoundWaveView callButtonBg, @NonNull CardView cardView,
      @NonNull TextView chatCoinsView, @NonNull ConstraintLayout contentLayout,
      @NonNull TextView country, @NonNull View countrySkeleton, @NonNull ImageView cover,
      @NonNull TextView emptyDataHint, @NonNull GenderAgeView gender,
      @NonNull View genderSkeleton, @NonNull TextView nickname, @NonNull View nicknameSkeleton,
      @NonNull ProgressBar pbCountDown, @NonNull TextView sign,
      @NonNull ShimmerLayout skeletonLayout, @NonNull TextView tvCall, @NonNull TextView tvFan,
      @NonNull View tvFanSkeleton, @NonNull TextView tvId, @NonNull View tvIdSkeleton,
      @NonNull View vToHomepage, @NonNull ImageView videoCover,
      @NonNull FrameLayout videoLayout) {
    this.rootView = rootView;
    this.callButton = callButton;
    this.callButtonBg = callButtonBg;
    this.cardView = cardView;
    this.chatCoinsView = chatCoinsView;
    this.contentLayout = contentLayout;
    this.country = country;
    this.countrySkeleton = countrySkeleton;
    this.cover = cover;
    this.emptyDataHint = emptyDataHint;
    this.gender = gender;
    this.genderSkeleton = genderSkeleton;
    this.nickname = nickname;
    this.nicknameSkeleton = nicknameSkeleton;
    this.pbCountDown = pbCountDown;
    this.sign = sign;
    this.skeletonLayout = skeletonLayout;
    this.tvCall = tvCall;
    this.tvFan = tvFan;
    this.tvFanSkeleton = tvFanSkeleton;
    this.tvId = tvId;
    this.tvIdSkeleton = tvIdSkeleton;
    this.vToHomepage = vToHomepage;
    this.videoCover = videoCover;
    this.videoLayout = videoLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    // Returns the view passed to bind, cast to ConstraintLayout. This is the view inflate added to
    // the parent when attachToParent was true.
    return rootView;
  }

  @NonNull
  public static WidgetMeetCardLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as passing a null parent and false. The root's layout_ attributes are then not applied,
    // because no LayoutParams are generated.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static WidgetMeetCardLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false so inflate returns the layout root rather than the parent.
    // Attaching, when requested, is done with addView below and requires a non-null parent.
    View root = inflater.inflate(R.layout.widget_meet_card_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static WidgetMeetCardLayoutBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so once a break leaves the labeled block it holds exactly the id
    // whose view was missing. Every earlier id in the sequence was found.
    int id;
    missingId: {
      id = R.id.callButton;
      // findViewById searches rootView and all its descendants, so views nested at any depth in
      // the tree are found from the root.
      View callButton = rootView.findViewById(id);
      if (callButton == null) {
        break missingId;
      }

      id = R.id.callButtonBg;
      // If the view under this id has another class, the cast throws ClassCastException before the
      // null check. Only an absent id reaches the missing-id error.
      RoundWaveView callButtonBg = (RoundWaveView) rootView.findViewById(id);
      if (callButtonBg == null) {
        break missingId;
      }

      id = R.id.cardView;
      CardView cardView = (CardView) rootView.findViewById(id);
      if (cardView == null) {
        break missingId;
      }

      // Each id must resolve to a view actually present in the inflated layout, or that lookup
      // returns null.
      id = R.id.chatCoinsView;
      TextView chatCoinsView = (TextView) rootView.findViewById(id);
      if (chatCoinsView == null) {
        break missingId;
      }

      id = R.id.contentLayout;
      ConstraintLayout contentLayout = (ConstraintLayout) rootView.findViewById(id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.country;
      TextView country = (TextView) rootView.findViewById(id);
      if (country == null) {
        break missingId;
      }

      // Skeleton views are checked just like content views, so the layout must contain every one
      // of them even if a caller never uses it.
      id = R.id.countrySkeleton;
      View countrySkeleton = rootView.findViewById(id);
      if (countrySkeleton == null) {
        break missingId;
      }

      id = R.id.cover;
      ImageView cover = (ImageView) rootView.findViewById(id);
      if (cover == null) {
        break missingId;
      }

      id = R.id.emptyDataHint;
      TextView emptyDataHint = (TextView) rootView.findViewById(id);
      if (emptyDataHint == null) {
        break missingId;
      }

      id = R.id.gender;
      GenderAgeView gender = (GenderAgeView) rootView.findViewById(id);
      if (gender == null) {
        break missingId;
      }

      id = R.id.genderSkeleton;
      View genderSkeleton = rootView.findViewById(id);
      if (genderSkeleton == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = (TextView) rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      id = R.id.nicknameSkeleton;
      View nicknameSkeleton = rootView.findViewById(id);
      if (nicknameSkeleton == null) {
        break missingId;
      }

      id = R.id.pbCountDown;
      ProgressBar pbCountDown = (ProgressBar) rootView.findViewById(id);
      if (pbCountDown == null) {
        break missingId;
      }

      id = R.id.sign;
      TextView sign = (TextView) rootView.findViewById(id);
      if (sign == null) {
        break missingId;
      }

      id = R.id.skeletonLayout;
      ShimmerLayout skeletonLayout = (ShimmerLayout) rootView.findViewById(id);
      if (skeletonLayout == null) {
        break missingId;
      }

      id = R.id.tvCall;
      TextView tvCall = (TextView) rootView.findViewById(id);
      if (tvCall == null) {
        break missingId;
      }

      id = R.id.tvFan;
      TextView tvFan = (TextView) rootView.findViewById(id);
      if (tvFan == null) {
        break missingId;
      }

      id = R.id.tvFanSkeleton;
      View tvFanSkeleton = rootView.findViewById(id);
      if (tvFanSkeleton == null) {
        break missingId;
      }

      id = R.id.tvId;
      TextView tvId = (TextView) rootView.findViewById(id);
      if (tvId == null) {
        break missingId;
      }

      id = R.id.tvIdSkeleton;
      View tvIdSkeleton = rootView.findViewById(id);
      if (tvIdSkeleton == null) {
        break missingId;
      }

      id = R.id.vToHomepage;
      View vToHomepage = rootView.findViewById(id);
      if (vToHomepage == null) {
        break missingId;
      }

      id = R.id.videoCover;
      ImageView videoCover = (ImageView) rootView.findViewById(id);
      if (videoCover == null) {
        break missingId;
      }

      id = R.id.videoLayout;
      FrameLayout videoLayout = (FrameLayout) rootView.findViewById(id);
      if (videoLayout == null) {
        break missingId;
      }

      // Reached only after all 24 lookups succeed. The root cast means the layout's top element
      // must be a ConstraintLayout.
      return new WidgetMeetCardLayoutBinding((ConstraintLayout) rootView, callButton, callButtonBg,
          cardView, chatCoinsView, contentLayout, country, countrySkeleton, cover, emptyDataHint,
          gender, genderSkeleton, nickname, nicknameSkeleton, pbCountDown, sign, skeletonLayout,
          tvCall, tvFan, tvFanSkeleton, tvId, tvIdSkeleton, vToHomepage, videoCover, videoLayout);
    }
    // Example: a layout without videoCover passes every earlier lookup and breaks with id =
    // R.id.videoCover. It then throws with a message ending in that id's resource name, in
    // getResourceName's package:id/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
