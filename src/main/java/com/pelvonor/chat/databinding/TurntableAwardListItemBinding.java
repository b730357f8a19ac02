/*
 * Wraps the turntable_award_list_item layout, exposing its avatar image and info text as public
 * final fields. inflate inflates the layout without attaching, optionally adds it to the parent,
 * then passes the root to bind. bind resolves both children by id and fails fast with a
 * NullPointerException if either is absent.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelvonor.chat.R;

public final class TurntableAwardListItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleDraweeView avatar;

  @NonNull
  public final TextView info;

  private TurntableAwardListItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleDraweeView avatar, @NonNull TextView info) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.info = info;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TurntableAwardListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static TurntableAwardListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false and calling addView afterwards keeps the return value the
    // item root itself. A null parent with attachToParent true throws from addView.
    View root = inflater.inflate(R.layout.turntable_award_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TurntableAwardListItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      SimpleDraweeView avatar = (SimpleDraweeView) rootView.findViewById(id);
      if (avatar == null) {
        break missingId;
      }

      id = R.id.info;
      TextView info = (TextView) rootView.findViewById(id);
      if (info == null) {
        break missingId;
      }

      return new TurntableAwardListItemBinding((ConstraintLayout) rootView, avatar, info);
    }
    // Example: if the layout lacks info, the avatar lookup succeeds and id is left as R.id.info.
    // The message then ends with that id's full resource name, in getResourceName's
    // package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
