/*
 * Binds the fragment_search_chatrecord layout: a ConstraintLayout root holding a RecyclerView and
 * a TextView, found by the ids rv_ChatRecord and tv_ChatRecord. The inflate overloads inflate that
 * layout and call bind. bind checks both ids in turn and throws a NullPointerException naming the
 * first one missing.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class FragmentSearchChatrecordBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvChatRecord;

  @NonNull
  public final TextView tvChatRecord;

  /**
   * Called only by bind, after both lookups returned non-null.
   */
  private FragmentSearchChatrecordBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvChatRecord, @NonNull TextView tvChatRecord) {
    this.rootView = rootView;
    this.rvChatRecord = rvChatRecord;
    this.tvChatRecord = tvChatRecord;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchChatrecordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * When attachToParent is true, parent must be non-null, because parent.addView adds the root
   * after inflation rather than leaving that to the inflater.
   */
  @NonNull
  public static FragmentSearchChatrecordBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_chatrecord, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchChatrecordBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // If this lookup fails, id still holds R.id.rv_ChatRecord at the break, and tv_ChatRecord is
      // never searched for.
      id = R.id.rv_ChatRecord;
      RecyclerView rvChatRecord = rootView.findViewById(id);
      if (rvChatRecord == null) {
        break missingId;
      }

      id = R.id.tv_ChatRecord;
      TextView tvChatRecord = rootView.findViewById(id);
      if (tvChatRecord == null) {
        break missingId;
      }

      // The cast needs a ConstraintLayout root; any other root class throws ClassCastException.
      return new FragmentSearchChatrecordBinding((ConstraintLayout) rootView, rvChatRecord,
          tvChatRecord);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
