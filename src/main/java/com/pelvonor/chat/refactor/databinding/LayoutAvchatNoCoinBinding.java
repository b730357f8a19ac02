/*
 * Binds the layout_avchat_no_coin layout, whose content is inflated straight into a parent
 * supplied by the caller instead of under a root of its own. The single inflate overload requires
 * that parent, inflates into it, and then calls bind on the parent itself, so getRoot returns the
 * parent rather than a view from the layout. bind finds the six children by id anywhere beneath
 * the view it is given and keeps that view as the root without any cast.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;
import com.pelvonor.chat.refactor.widget.FilletProgressView;
import com.pelvonor.chat.refactor.widget.RoundWaveView;

public final class LayoutAvchatNoCoinBinding implements ViewBinding {
  /**
   * Typed as plain View because it holds whatever bind received; after inflate it is the caller's
   * parent.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final FilletProgressView borderGradientView;

  @NonNull
  public final View noCoinEffect;

  @NonNull
  public final FrameLayout noCoinFrameLayout;

  @NonNull
  public final TextView noCoinSurplusTime;

  @NonNull
  public final LinearLayout rechargeButton;

  @NonNull
  public final RoundWaveView rechargeButtonBg;

  private LayoutAvchatNoCoinBinding(@NonNull View rootView,
      @NonNull FilletProgressView borderGradientView, @NonNull View noCoinEffect,
      @NonNull FrameLayout noCoinFrameLayout, @NonNull TextView noCoinSurplusTime,
      @NonNull LinearLayout rechargeButton, @NonNull RoundWaveView rechargeButtonBg) {
    this.rootView = rootView;
    this.borderGradientView = borderGradientView;
    this.noCoinEffect = noCoinEffect;
    this.noCoinFrameLayout = noCoinFrameLayout;
    this.noCoinSurplusTime = noCoinSurplusTime;
    this.rechargeButton = rechargeButton;
    this.rechargeButtonBg = rechargeButtonBg;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutAvchatNoCoinBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The parent is both the inflation target and the view handed to bind, so it is checked first;
    // a null parent fails here with the message "parent" before anything is inflated.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null root attaches the content to parent, so there is no
    // separate addView or attach flag here, and the return value is not needed.
    inflater.inflate(R.layout.layout_avchat_no_coin, parent);
    // bind is given the parent, not the inflated content, so its lookups search the parent's whole
    // subtree.
    return bind(parent);
  }

  @NonNull
  public static LayoutAvchatNoCoinBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Lookups stop at the first null, leaving id set to that view's id. Example: if
    // noCoinSurplusTime is missing, the first three lookups succeed, id is R.id.noCoinSurplusTime
    // when the block is left, and the exception names it.
    missingId: {
      id = R.id.borderGradientView;
      FilletProgressView borderGradientView = rootView.findViewById(id);
      if (borderGradientView == null) {
        break missingId;
      }

      id = R.id.noCoinEffect;
      // Typed as View, so any view class carrying this id satisfies the lookup.
      View noCoinEffect = rootView.findViewById(id);
      if (noCoinEffect == null) {
        break missingId;
      }

      id = R.id.noCoinFrameLayout;
      FrameLayout noCoinFrameLayout = rootView.findViewById(id);
      if (noCoinFrameLayout == null) {
        break missingId;
      }

      id = R.id.noCoinSurplusTime;
      TextView noCoinSurplusTime = rootView.findViewById(id);
      if (noCoinSurplusTime == null) {
        break missingId;
      }

      id = R.id.rechargeButton;
      LinearLayout rechargeButton = rootView.findViewById(id);
      if (rechargeButton == null) {
        break missingId;
      }

      id = R.id.rechargeButtonBg;
      RoundWaveView rechargeButtonBg = rootView.findViewById(id);
      if (rechargeButtonBg == null) {
        break missingId;
      }

      // No cast is applied to rootView, so any View containing these six descendants is accepted
      // as the root.
      return new LayoutAvchatNoCoinBinding(rootView, borderGradientView, noCoinEffect,
          noCoinFrameLayout, noCoinSurplusTime, rechargeButton, rechargeButtonBg);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
