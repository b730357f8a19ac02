/*
 * Holds typed references to the ten child views of the dialog_dynamic_video_comment layout plus
 * its ConstraintLayout root, so callers reach them without repeated lookups. Both inflate
 * overloads load the layout and hand its root to bind. bind finds each child by ID in a fixed
 * order and calls the private constructor only when every one is present; otherwise it throws
 * naming the first missing ID. All fields are final, so a binding reflects the view tree as it was
 * when bind ran.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.LoadMoreRecyclerView;

public final class DialogDynamicVideoCommentBinding implements ViewBinding {
  /**
   * Exposed only through getRoot; bind casts the passed view to ConstraintLayout, so a layout
   * whose root has another type fails there with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox btnEmoticon;

  @NonNull
  public final ConstraintLayout clContent;

  @NonNull
  public final TextView etInput;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivEmpty;

  @NonNull
  public final LoadMoreRecyclerView rcComment;

  @NonNull
  public final TextView tvSend;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View vBg;

  @NonNull
  public final View vLine;

  /**
   * Private so that instances come only from bind, which has already checked every argument for
   * null.
   */
  private DialogDynamicVideoCommentBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox btnEmoticon,
      @NonNull ConstraintLayout clContent, @NonNull TextView etInput, @NonNull ImageView ivCancel,
      @NonNull ImageView ivEmpty, @NonNull LoadMoreRecyclerView rcComment, @NonNull TextView tvSend,
      @NonNull TextView tvTitle, @NonNull View vBg, @NonNull View vLine) {
    this.rootView = rootView;
    this.btnEmoticon = btnEmoticon;
    this.clContent = clContent;
    this.etInput = etInput;
    this.ivCancel = ivCancel;
    this.ivEmpty = ivEmpty;
    this.rcComment = rcComment;
    this.tvSend = tvSend;
    this.tvTitle = tvTitle;
    this.vBg = vBg;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDynamicVideoCommentBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the inflater has no container to build LayoutParams for the root, so the
    // returned root has none until whoever adds it supplies them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDynamicVideoCommentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so the inflater can create LayoutParams for the root from it, while
    // attachToRoot stays false so the call returns the layout's own root rather than the parent;
    // attaching is then done explicitly below.
    View root = inflater.inflate(R.layout.dialog_dynamic_video_comment, parent, false);
    if (attachToParent) {
      // attachToParent set to true needs a non-null parent, because addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDynamicVideoCommentBinding bind(@NonNull View rootView) {
    // Each lookup records its ID so the first missing view can be reported by name.
    int id;
    // Any failed lookup breaks out of this labeled block with id still holding the ID that was not
    // found; reaching the return means all ten views were found.
    missingId: {
      id = R.id.btnEmoticon;
      CheckBox btnEmoticon = rootView.findViewById(id);
      if (btnEmoticon == null) {
        break missingId;
      }

      id = R.id.clContent;
      ConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.etInput;
      TextView etInput = rootView.findViewById(id);
      if (etInput == null) {
        break missingId;
      }

      id = R.id.ivCancel;
      ImageView ivCancel = rootView.findViewById(id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.ivEmpty;
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.rcComment;
      LoadMoreRecyclerView rcComment = rootView.findViewById(id);
      if (rcComment == null) {
        break missingId;
      }

      id = R.id.tvSend;
      TextView tvSend = rootView.findViewById(id);
      if (tvSend == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vBg;
      View vBg = rootView.findViewById(id);
      if (vBg == null) {
        break missingId;
      }

      id = R.id.vLine;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      return new DialogDynamicVideoCommentBinding((ConstraintLayout) rootView,
          btnEmoticon,
          clContent,
          etInput,
          ivCancel,
          ivEmpty,
          rcComment,
          tvSend,
          tvTitle,
          vBg,
          vLine);
    }
    // getResourceName turns the numeric ID into its package:type/entry name, so a missing vLine,
    // for example, is reported by that name rather than by a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
