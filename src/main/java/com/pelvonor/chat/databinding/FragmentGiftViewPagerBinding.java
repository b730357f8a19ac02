/*
 * Binds the fragment_gift_view_pager layout, a FrameLayout root holding one required ViewPager.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.pelvonor.chat.R;

/**
 * The binding keeps only the ViewPager reference and sets no adapter or pages on it.
 */
public final class FragmentGiftViewPagerBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ViewPager viewPager;

  private FragmentGiftViewPagerBinding(@NonNull FrameLayout rootView,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentGiftViewPagerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentGiftViewPagerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot false keeps the returned view the FrameLayout root that bind casts, not parent.
    View root = inflater.inflate(R.layout.fragment_gift_view_pager, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentGiftViewPagerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The resource id is view_pager while the field is viewPager, because field names are the
      // ids in camel case. Search the layout for view_pager, not viewPager.
      id = R.id.view_pager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException here.
      return new FragmentGiftViewPagerBinding((FrameLayout) rootView, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
