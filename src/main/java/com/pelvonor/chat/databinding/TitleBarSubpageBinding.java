/*
 * Gives typed access to the subpage title bar's four views: the back button, the title text, and
 * the right-hand button as an image and as text. inflate creates the bar from
 * R.layout.title_bar_subpage and passes it to bind. bind looks the views up by id and fails with a
 * NullPointerException naming the first missing one. The RelativeLayout root comes back from
 * getRoot.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class TitleBarSubpageBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView backBtn;

  @NonNull
  public final TextView title;

  @NonNull
  public final ImageView topBarRightBtnImg;

  @NonNull
  public final TextView topBarRightBtnTxt;

  private TitleBarSubpageBinding(@NonNull RelativeLayout rootView, @NonNull ImageView backBtn,
      @NonNull TextView title, @NonNull ImageView topBarRightBtnImg,
      @NonNull TextView topBarRightBtnTxt) {
    this.rootView = rootView;
    this.backBtn = backBtn;
    this.title = title;
    this.topBarRightBtnImg = topBarRightBtnImg;
    this.topBarRightBtnTxt = topBarRightBtnTxt;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleBarSubpageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TitleBarSubpageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attachToParent true adds the view afterwards
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.title_bar_subpage, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TitleBarSubpageBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first null, leaving its id in id for the message
    // below.
    missingId: {
      id = R.id.backBtn;
      ImageView backBtn = rootView.findViewById(id);
      if (backBtn == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      id = R.id.topBarRightBtnImg;
      ImageView topBarRightBtnImg = rootView.findViewById(id);
      if (topBarRightBtnImg == null) {
        break missingId;
      }

      id = R.id.topBarRightBtnTxt;
      TextView topBarRightBtnTxt = rootView.findViewById(id);
      if (topBarRightBtnTxt == null) {
        break missingId;
      }

      // Casting fails with ClassCastException if the bound root is not a RelativeLayout.
      return new TitleBarSubpageBinding((RelativeLayout) rootView, backBtn, title,
          topBarRightBtnImg, topBarRightBtnTxt);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
