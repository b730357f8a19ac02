/*
 * Binds the fragment_search_message layout. Its ConstraintLayout root holds two RecyclerView and
 * TextView pairs, one under the rv_ChatRecord and tv_ChatRecord ids and one under rv_contacts and
 * tv_contacts, which are the same ids the two single-list search bindings use. It also holds two
 * TextViews whose ids end in _more and a plain View found as v_line. bind resolves the seven ids
 * in a fixed order and either returns a fully populated binding or throws on the first one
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;

public final class FragmentSearchMessageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvChatRecord;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final TextView tvChatRecord;

  @NonNull
  public final TextView tvChatRecordMore;

  @NonNull
  public final TextView tvContacts;

  @NonNull
  public final TextView tvContactsMore;

  /**
   * Typed as plain View, so any view class with the id v_line is accepted.
   */
  @NonNull
  public final View vLine;

  private FragmentSearchMessageBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvChatRecord, @NonNull RecyclerView rvContacts,
      @NonNull TextView tvChatRecord, @NonNull TextView tvChatRecordMore,
      @NonNull TextView tvContacts, @NonNull TextView tvContactsMore, @NonNull View vLine) {
    this.rootView = rootView;
    this.rvChatRecord = rvChatRecord;
    this.rvContacts = rvContacts;
    this.tvChatRecord = tvChatRecord;
    this.tvChatRecordMore = tvChatRecordMore;
    this.tvContacts = tvContacts;
    this.tvContactsMore = tvContactsMore;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentSearchMessageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * parent is needed only when attachToParent is true. The root is added to it with addView after
   * inflation, and the returned binding wraps the inflated view either way.
   */
  @NonNull
  public static FragmentSearchMessageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_message, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchMessageBinding bind(@NonNull View rootView) {
    int id;
    // The order of lookups decides the error: if both tv_ChatRecord_more and v_line are missing,
    // the message names tv_ChatRecord_more, because v_line is never reached.
    missingId: {
      id = R.id.rv_ChatRecord;
      RecyclerView rvChatRecord = rootView.findViewById(id);
      if (rvChatRecord == null) {
        break missingId;
      }

      id = R.id.rv_contacts;
      RecyclerView rvContacts = rootView.findViewById(id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.tv_ChatRecord;
      TextView tvChatRecord = rootView.findViewById(id);
      if (tvChatRecord == null) {
        break missingId;
      }

      id = R.id.tv_ChatRecord_more;
      TextView tvChatRecordMore = rootView.findViewById(id);
      if (tvChatRecordMore == null) {
        break missingId;
      }

      id = R.id.tv_contacts;
      TextView tvContacts = rootView.findViewById(id);
      if (tvContacts == null) {
        break missingId;
      }

      id = R.id.tv_contacts_more;
      TextView tvContactsMore = rootView.findViewById(id);
      if (tvContactsMore == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = rootView.findViewById(id);
      if (vLine == null) {
        break missingId;
      }

      return new FragmentSearchMessageBinding((ConstraintLayout) rootView, rvChatRecord, rvContacts,
          tvChatRecord, tvChatRecordMore, tvContacts, tvContactsMore, vLine);
    }
    // The message carries the resource name of the last id written above, which is the one whose
    // lookup returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
