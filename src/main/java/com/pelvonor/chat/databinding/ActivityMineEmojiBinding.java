/*
 * Binds the activity_mine_emoji layout to three typed child views plus a nested binding for a
 * title bar. Inflation hands the tree to bind, which finds each id in order and throws, naming the
 * first one missing. The title_bar view is not stored directly but passed to
 * TitleBarSubpageBinding.bind, whose result becomes the titleBar field.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class ActivityMineEmojiBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView chatUpWordsAdd;

  @NonNull
  public final LinearLayout chatUpWordsEmpty;

  @NonNull
  public final RecyclerView chatUpWordsList;

  /**
   * Holds whatever TitleBarSubpageBinding.bind returned for the view with id title_bar, rather
   * than that view itself.
   */
  @NonNull
  public final TitleBarSubpageBinding titleBar;

  private ActivityMineEmojiBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView chatUpWordsAdd, @NonNull LinearLayout chatUpWordsEmpty,
      @NonNull RecyclerView chatUpWordsList, @NonNull TitleBarSubpageBinding titleBar) {
    this.rootView = rootView;
    this.chatUpWordsAdd = chatUpWordsAdd;
    this.chatUpWordsEmpty = chatUpWordsEmpty;
    this.chatUpWordsList = chatUpWordsList;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMineEmojiBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMineEmojiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the layout's root as the returned view; attaching, when asked,
    // happens in the next step.
    View root = inflater.inflate(R.layout.activity_mine_emoji, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMineEmojiBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.chatUpWordsAdd;
      TextView chatUpWordsAdd = rootView.findViewById(id);
      if (chatUpWordsAdd == null) {
        break missingId;
      }

      id = R.id.chatUpWordsEmpty;
      LinearLayout chatUpWordsEmpty = rootView.findViewById(id);
      if (chatUpWordsEmpty == null) {
        break missingId;
      }

      id = R.id.chatUpWordsList;
      RecyclerView chatUpWordsList = rootView.findViewById(id);
      if (chatUpWordsList == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // Fetched as a plain View because only the nested binding is kept; the null check runs
      // first, so the nested bind is never handed null.
      View titleBar = rootView.findViewById(id);
      if (titleBar == null) {
        break missingId;
      }
      // Nothing here catches what this call throws, so a failure inside the title bar's own
      // lookups leaves this bind by that exception instead of the message below.
      TitleBarSubpageBinding binding_titleBar = TitleBarSubpageBinding.bind(titleBar);

      return new ActivityMineEmojiBinding((ConstraintLayout) rootView, chatUpWordsAdd,
          chatUpWordsEmpty, chatUpWordsList, binding_titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
