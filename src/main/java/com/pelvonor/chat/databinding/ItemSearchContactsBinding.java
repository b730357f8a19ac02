/*
 * Wraps one inflated contact search result and gives typed access to its avatar, dot, nickname and
 * content views and its ConstraintLayout root. inflate builds the tree and passes it to bind. bind
 * looks up the four children in order and fails with the first missing id, and it constructs the
 * instance only when all four are found.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.utils.widget.ImageFilterView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class ItemSearchContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageFilterView avatar;

  @NonNull
  public final ImageView dot;

  @NonNull
  public final TextView nickname;

  @NonNull
  public final TextView tvContent;

  /**
   * Private; bind is the only caller and passes only non-null views.
   */
  private ItemSearchContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageFilterView avatar, @NonNull ImageView dot, @NonNull TextView nickname,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.dot = dot;
    this.nickname = nickname;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemSearchContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemSearchContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here; when attachToParent is true, the view is added afterward,
    // which needs a non-null parent.
    View root = inflater.inflate(R.layout.item_search_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemSearchContactsBinding bind(@NonNull View rootView) {
    // Any missing view breaks out with its id, which is reported below.
    int id;
    missingId: {
      id = R.id.avatar;
      ImageFilterView avatar = rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.dot;
      ImageView dot = rootView.findViewById(id);
      if (dot == null) {
        break missingId;
      }

      id = R.id.nickname;
      TextView nickname = rootView.findViewById(id);
      if (nickname == null) {
        break missingId;
      }

      // The resource id uses an underscore while the field is tvContent, so a layout rename must
      // update this id, not the field.
      id = R.id.tv_content;
      TextView tvContent = rootView.findViewById(id);
      if (tvContent == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root and throws ClassCastException otherwise, even
      // after all four lookups have succeeded.
      return new ItemSearchContactsBinding((ConstraintLayout) rootView, avatar, dot, nickname,
          tvContent);
    }
    // id names the first missing view: with avatar found and dot absent, the message names dot,
    // and nickname and tv_content go unchecked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
