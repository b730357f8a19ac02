/*
 * Binds the item_filter_view layout, whose three children are all AppCompatTextView, to typed
 * fields on a RelativeLayout root. The inflate overloads build the tree and delegate to bind,
 * which resolves each id under the root in declaration order. bind throws naming the first missing
 * id, so a returned binding always has every field set.
 */
package com.pelvonor.chat.refactor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.refactor.R;

public final class ItemFilterViewBinding implements ViewBinding {
  /**
   * The view bind received, cast to RelativeLayout and returned by getRoot.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatTextView filterLeftTextTv;

  @NonNull
  public final AppCompatTextView filterRightTextTv;

  /**
   * Declared and looked up as an AppCompatTextView, so the view with id iv_arrow_right must be
   * that class or a subclass, or the assignment in bind fails.
   */
  @NonNull
  public final AppCompatTextView ivArrowRight;

  private ItemFilterViewBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatTextView filterLeftTextTv, @NonNull AppCompatTextView filterRightTextTv,
      @NonNull AppCompatTextView ivArrowRight) {
    this.rootView = rootView;
    this.filterLeftTextTv = filterLeftTextTv;
    this.filterRightTextTv = filterRightTextTv;
    this.ivArrowRight = ivArrowRight;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFilterViewBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent, so no layout parameters from a container are applied to
    // the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemFilterViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching; when attachToParent is true the root is added afterwards by
    // addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.item_filter_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFilterViewBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // All three lookups share one exit: the first null breaks out with id unchanged. If
    // filter_right_text_tv is missing, id is R.id.filter_right_text_tv and the exception reports
    // that name.
    missingId: {
      id = R.id.filter_left_text_tv;
      AppCompatTextView filterLeftTextTv = rootView.findViewById(id);
      if (filterLeftTextTv == null) {
        break missingId;
      }

      id = R.id.filter_right_text_tv;
      AppCompatTextView filterRightTextTv = rootView.findViewById(id);
      if (filterRightTextTv == null) {
        break missingId;
      }

      id = R.id.iv_arrow_right;
      AppCompatTextView ivArrowRight = rootView.findViewById(id);
      if (ivArrowRight == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded; a root that is not a RelativeLayout fails this
      // cast.
      return new ItemFilterViewBinding((RelativeLayout) rootView, filterLeftTextTv,
          filterRightTextTv, ivArrowRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
