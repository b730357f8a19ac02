/*
 * Binds the fragment_search_contacts layout, whose ConstraintLayout root holds a RecyclerView
 * (rv_contacts) and a TextView (tv_contacts). inflate builds the tree and calls bind. bind finds
 * the two views in that order and returns them as final fields, or throws naming the first id it
 * could not find.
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

public final class FragmentSearchContactsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView rvContacts;

  @NonNull
  public final TextView tvContacts;

  private FragmentSearchContactsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView rvContacts, @NonNull TextView tvContacts) {
    this.rootView = rootView;
    this.rvContacts = rvContacts;
    this.tvContacts = tvContacts;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Uses no parent, so the root's layout parameters from the XML are not applied at inflation
   * time.
   */
  @NonNull
  public static FragmentSearchContactsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentSearchContactsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_search_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentSearchContactsBinding bind(@NonNull View rootView) {
    int id;
    // If rv_contacts is missing, id still holds R.id.rv_contacts at the break, and tv_contacts is
    // never looked up.
    missingId: {
      id = R.id.rv_contacts;
      RecyclerView rvContacts = rootView.findViewById(id);
      if (rvContacts == null) {
        break missingId;
      }

      id = R.id.tv_contacts;
      TextView tvContacts = rootView.findViewById(id);
      if (tvContacts == null) {
        break missingId;
      }

      return new FragmentSearchContactsBinding((ConstraintLayout) rootView, rvContacts,
          tvContacts);
    }
    // getResourceName expands that int into a readable resource name for the NullPointerException
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
