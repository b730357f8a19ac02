/*
 * Binds the include_chat_delete layout, whose ConstraintLayout root carries two TextViews and a
 * plain View, found by the ids completeTv, deleteTv and line. bind looks those up and stores the
 * root itself a second time as fatherCl. It throws a NullPointerException naming the first id
 * missing.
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

import com.pelvonor.chat.R;

public final class IncludeChatDeleteBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView completeTv;

  @NonNull
  public final TextView deleteTv;

  /**
   * 根布局
   */
  @NonNull
  public final ConstraintLayout fatherCl;

  @NonNull
  public final View line;

  /**
   * Receives the root twice, once as rootView and once as fatherCl, so getRoot() and fatherCl
   * return the same object.
   */
  private IncludeChatDeleteBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView completeTv, @NonNull TextView deleteTv,
      @NonNull ConstraintLayout fatherCl, @NonNull View line) {
    this.rootView = rootView;
    this.completeTv = completeTv;
    this.deleteTv = deleteTv;
    this.fatherCl = fatherCl;
    this.line = line;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludeChatDeleteBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludeChatDeleteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.include_chat_delete, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ConstraintLayout, since it is cast both for fatherCl and for the
   * constructor; any other class throws ClassCastException.
   */
  @NonNull
  public static IncludeChatDeleteBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.completeTv;
      TextView completeTv = rootView.findViewById(id);
      if (completeTv == null) {
        break missingId;
      }

      id = R.id.deleteTv;
      TextView deleteTv = rootView.findViewById(id);
      if (deleteTv == null) {
        break missingId;
      }

      // fatherCl is not looked up by id: it is the root itself, so no null check applies. id keeps
      // R.id.deleteTv here, and the next step overwrites it before any break can occur.
      ConstraintLayout fatherCl = (ConstraintLayout) rootView;

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      return new IncludeChatDeleteBinding((ConstraintLayout) rootView, completeTv, deleteTv,
          fatherCl, line);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
