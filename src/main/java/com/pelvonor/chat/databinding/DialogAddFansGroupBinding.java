/*
 * Gives typed access to the four TextViews of the dialog_add_fans_group layout, whose root must be
 * a LinearLayout. inflate builds the tree and calls bind, which looks up each id in order and
 * builds the binding only if every one is found. Otherwise bind throws a NullPointerException
 * naming the first missing id.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvonor.chat.R;

/** Holds the views of R.layout.dialog_add_fans_group, each looked up once by bind. */
public final class DialogAddFansGroupBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTips;

  /**
   * btnNo and btnYes are plain TextViews, and this class attaches no listeners to them.
   */
  @NonNull
  public final TextView btnNo;

  @NonNull
  public final TextView btnYes;

  private DialogAddFansGroupBinding(@NonNull LinearLayout rootView, @NonNull TextView tvTitle, @NonNull TextView tvTips, @NonNull TextView btnNo, @NonNull TextView btnYes) {
    this.rootView = rootView;
    this.tvTitle = tvTitle;
    this.tvTips = tvTips;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddFansGroupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddFansGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the root's layout_ attributes resolve into LayoutParams; the add is
    // done below and then needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_fans_group, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddFansGroupBinding bind(@NonNull View rootView) {
    int id;
    // Every failed check breaks to the throw with id left at that lookup; for example, if btnNo is
    // missing, the tvTitle and tvTips lookups pass and id stays at R.id.btnNo for the message.
    missingId: {
      id = R.id.tvTitle;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvTips;
      TextView tvTips = rootView.findViewById(id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.btnNo;
      TextView btnNo = rootView.findViewById(id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      TextView btnYes = rootView.findViewById(id);
      if (btnYes == null) {
        break missingId;
      }

      return new DialogAddFansGroupBinding((LinearLayout) rootView, tvTitle, tvTips, btnNo, btnYes);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
