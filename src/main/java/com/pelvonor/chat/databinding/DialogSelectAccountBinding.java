/*
 * Binds the close image, the list and the title of the dialog_select_account layout, whose root is
 * a ConstraintLayout. The inflate overloads load the layout and pass its root to bind. bind
 * resolves each child by ID and returns a binding only if all three are present; otherwise it
 * throws naming the first missing ID.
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
import com.pelvonor.chat.customview.LoadMoreRecyclerView;

public final class DialogSelectAccountBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView close;

  @NonNull
  public final LoadMoreRecyclerView recyclerView;

  @NonNull
  public final TextView title;

  /**
   * Private; only bind constructs instances, after every lookup has succeeded.
   */
  private DialogSelectAccountBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView close,
      @NonNull LoadMoreRecyclerView recyclerView, @NonNull TextView title) {
    this.rootView = rootView;
    this.close = close;
    this.recyclerView = recyclerView;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies LayoutParams only; attachment, if requested, is done by addView below,
    // which then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_select_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogSelectAccountBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    // Checks run in the order close, recyclerView, title, and the first null lookup ends the block
    // with id set to that view's ID.
    missingId: {
      id = R.id.close;
      ImageView close = rootView.findViewById(id);
      if (close == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      LoadMoreRecyclerView recyclerView = rootView.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = rootView.findViewById(id);
      if (title == null) {
        break missingId;
      }

      // The root is cast only after all three lookups succeed, so a missing child is reported
      // before a wrong root type would be.
      return new DialogSelectAccountBinding((ConstraintLayout) rootView, close, recyclerView,
          title);
    }
    // Builds the exception message from the resource name of the ID that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
