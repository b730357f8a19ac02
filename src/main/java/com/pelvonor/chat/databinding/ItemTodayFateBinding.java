/*
 * Binds the seven views of item_today_fate under a FrameLayout root, including a CheckBox and the
 * app's GenderAgeView. bind builds the binding once per root, and the binding then holds final
 * references. Calling bind again on the same root repeats all seven lookups and returns a new
 * binding object.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.GenderAgeView;

/** Holds the views of R.layout.item_today_fate, each looked up once by bind. */
public final class ItemTodayFateBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView itemTodayFateImg;

  @NonNull
  public final ImageView itemTodayFateInfoImg;

  @NonNull
  public final GenderAgeView itemTodayFateGender;

  @NonNull
  public final TextView itemTodayFateNickname;

  @NonNull
  public final TextView itemTodayFateTips;

  /**
   * The CheckBox keeps its own checked state; the binding only exposes the view and stores no
   * value of its own.
   */
  @NonNull
  public final CheckBox itemTodayFateCheck;

  @NonNull
  public final TextView itemTodayFateChatted;

  private ItemTodayFateBinding(@NonNull FrameLayout rootView, @NonNull ImageView itemTodayFateImg, @NonNull ImageView itemTodayFateInfoImg, @NonNull GenderAgeView itemTodayFateGender, @NonNull TextView itemTodayFateNickname, @NonNull TextView itemTodayFateTips, @NonNull CheckBox itemTodayFateCheck, @NonNull TextView itemTodayFateChatted) {
    this.rootView = rootView;
    this.itemTodayFateImg = itemTodayFateImg;
    this.itemTodayFateInfoImg = itemTodayFateInfoImg;
    this.itemTodayFateGender = itemTodayFateGender;
    this.itemTodayFateNickname = itemTodayFateNickname;
    this.itemTodayFateTips = itemTodayFateTips;
    this.itemTodayFateCheck = itemTodayFateCheck;
    this.itemTodayFateChatted = itemTodayFateChatted;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemTodayFateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemTodayFateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only; the inflated FrameLayout itself is returned so bind
    // can cast it.
    View root = inflater.inflate(R.layout.item_today_fate, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true while parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemTodayFateBinding bind(@NonNull View rootView) {
    int id;
    // A break from any of the seven checks jumps past the return to the error path below, with id
    // left on the failed lookup. If only itemTodayFateCheck is missing, the first five lookups
    // succeed and the message names itemTodayFateCheck.
    missingId: {
      id = R.id.itemTodayFateImg;
      ImageView itemTodayFateImg = rootView.findViewById(id);
      if (itemTodayFateImg == null) {
        break missingId;
      }

      id = R.id.itemTodayFateInfoImg;
      ImageView itemTodayFateInfoImg = rootView.findViewById(id);
      if (itemTodayFateInfoImg == null) {
        break missingId;
      }

      id = R.id.itemTodayFateGender;
      // GenderAgeView is an app class; the generic findViewById casts to it at run time, so
      // another view class under this id throws ClassCastException.
      GenderAgeView itemTodayFateGender = rootView.findViewById(id);
      if (itemTodayFateGender == null) {
        break missingId;
      }

      id = R.id.itemTodayFateNickname;
      TextView itemTodayFateNickname = rootView.findViewById(id);
      if (itemTodayFateNickname == null) {
        break missingId;
      }

      id = R.id.itemTodayFateTips;
      TextView itemTodayFateTips = rootView.findViewById(id);
      if (itemTodayFateTips == null) {
        break missingId;
      }

      id = R.id.itemTodayFateCheck;
      CheckBox itemTodayFateCheck = rootView.findViewById(id);
      if (itemTodayFateCheck == null) {
        break missingId;
      }

      id = R.id.itemTodayFateChatted;
      TextView itemTodayFateChatted = rootView.findViewById(id);
      if (itemTodayFateChatted == null) {
        break missingId;
      }

      // The root must be a FrameLayout; the cast throws ClassCastException for any other root
      // type.
      return new ItemTodayFateBinding((FrameLayout) rootView, itemTodayFateImg, itemTodayFateInfoImg, itemTodayFateGender, itemTodayFateNickname, itemTodayFateTips, itemTodayFateCheck, itemTodayFateChatted);
    }
    // Only the first missing id is reported; later missing ids surface one at a time as earlier
    // ones are restored.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
