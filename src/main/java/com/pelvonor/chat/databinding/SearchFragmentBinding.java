/*
 * Binds the search_fragment layout to typed fields: three FilterItemView rows, a RadioGroup and
 * two RadioButtons, a RecyclerView, and several text views. inflate creates the view tree and
 * passes it to bind. bind resolves all thirteen children by ID in a fixed order and only then
 * calls the private constructor, so either every field is set or no binding is returned at all.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.FilterItemView;

/**
 * Every public field is final and non-null once constructed. getRoot returns the same
 * ConstraintLayout that was handed to bind.
 */
public final class SearchFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FilterItemView ageView;

  @NonNull
  public final RadioGroup authStateRg;

  @NonNull
  public final TextView clearSearchHistory;

  @NonNull
  public final RadioButton filterHasAuthRb;

  @NonNull
  public final AppCompatTextView filterLeftTextTv;

  @NonNull
  public final RadioButton filterUnlimitedRb;

  @NonNull
  public final FilterItemView heightView;

  @NonNull
  public final FilterItemView locationView;

  @NonNull
  public final RecyclerView searchHistory;

  @NonNull
  public final TextView tvConditionSearch;

  @NonNull
  public final TextView tvReset;

  @NonNull
  public final TextView tvSearchHistory;

  @NonNull
  public final TextView tvSure;

  /**
   * Private, so instances come only from bind, which has already checked every argument against
   * null.
   */
  private SearchFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull FilterItemView ageView, @NonNull RadioGroup authStateRg,
      @NonNull TextView clearSearchHistory, @NonNull RadioButton filterHasAuthRb,
      @NonNull AppCompatTextView filterLeftTextTv, @NonNull RadioButton filterUnlimitedRb,
      @NonNull FilterItemView heightView, @NonNull FilterItemView locationView,
      @NonNull RecyclerView searchHistory, @NonNull TextView tvConditionSearch,
      @NonNull TextView tvReset, @NonNull TextView tvSearchHistory, @NonNull TextView tvSure) {
    this.rootView = rootView;
    this.ageView = ageView;
    this.authStateRg = authStateRg;
    this.clearSearchHistory = clearSearchHistory;
    this.filterHasAuthRb = filterHasAuthRb;
    this.filterLeftTextTv = filterLeftTextTv;
    this.filterUnlimitedRb = filterUnlimitedRb;
    this.heightView = heightView;
    this.locationView = locationView;
    this.searchHistory = searchHistory;
    this.tvConditionSearch = tvConditionSearch;
    this.tvReset = tvReset;
    this.tvSearchHistory = tvSearchHistory;
    this.tvSure = tvSure;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to build matching layout params; attaching happens below. If
    // attachToParent is true and parent is null, addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.search_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchFragmentBinding bind(@NonNull View rootView) {
    int id;
    // bind tries the IDs in the order below and stops at the first missing one, since id keeps the
    // last ID tried. For a layout lacking both height_view and tv_reset, the error names
    // height_view because it is checked first.
    missingId: {
      id = R.id.age_view;
      FilterItemView ageView = rootView.findViewById(id);
      if (ageView == null) {
        break missingId;
      }

      id = R.id.auth_state_rg;
      // findViewById searches the whole subtree under rootView, not only its direct children, so
      // nested views are found from the root.
      RadioGroup authStateRg = rootView.findViewById(id);
      if (authStateRg == null) {
        break missingId;
      }

      id = R.id.clearSearchHistory;
      TextView clearSearchHistory = rootView.findViewById(id);
      if (clearSearchHistory == null) {
        break missingId;
      }

      id = R.id.filter_has_auth_rb;
      RadioButton filterHasAuthRb = rootView.findViewById(id);
      if (filterHasAuthRb == null) {
        break missingId;
      }

      id = R.id.filter_left_text_tv;
      AppCompatTextView filterLeftTextTv = rootView.findViewById(id);
      if (filterLeftTextTv == null) {
        break missingId;
      }

      id = R.id.filter_unlimited_rb;
      RadioButton filterUnlimitedRb = rootView.findViewById(id);
      if (filterUnlimitedRb == null) {
        break missingId;
      }

      id = R.id.height_view;
      FilterItemView heightView = rootView.findViewById(id);
      if (heightView == null) {
        break missingId;
      }

      id = R.id.location_view;
      FilterItemView locationView = rootView.findViewById(id);
      if (locationView == null) {
        break missingId;
      }

      id = R.id.searchHistory;
      RecyclerView searchHistory = rootView.findViewById(id);
      if (searchHistory == null) {
        break missingId;
      }

      id = R.id.tvConditionSearch;
      TextView tvConditionSearch = rootView.findViewById(id);
      if (tvConditionSearch == null) {
        break missingId;
      }

      id = R.id.tv_reset;
      TextView tvReset = rootView.findViewById(id);
      if (tvReset == null) {
        break missingId;
      }

      id = R.id.tvSearchHistory;
      TextView tvSearchHistory = rootView.findViewById(id);
      if (tvSearchHistory == null) {
        break missingId;
      }

      id = R.id.tv_sure;
      TextView tvSure = rootView.findViewById(id);
      if (tvSure == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type fails this cast with
      // ClassCastException rather than the missing-view error.
      return new SearchFragmentBinding((ConstraintLayout) rootView, ageView, authStateRg,
          clearSearchHistory, filterHasAuthRb, filterLeftTextTv, filterUnlimitedRb, heightView,
          locationView, searchHistory, tvConditionSearch, tvReset, tvSearchHistory, tvSure);
    }
    // getResourceName turns the numeric ID into its package:type/entry name for the message, and
    // throws Resources.NotFoundException if the ID has no resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
