/*
 * Declares the views of the fragment_index layout for data binding, as an abstract ViewDataBinding
 * subclass. Instances are not built here with new. Every inflate overload ends in
 * ViewDataBinding.inflateInternal with R.layout.fragment_index, and every bind overload ends in
 * ViewDataBinding.bind with the same layout ID. The non-deprecated overloads supply
 * DataBindingUtil.getDefaultComponent() as the binding component, while the deprecated ones let
 * callers pass their own.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.pelvonor.chat.R;
import com.pelvonor.chat.customview.NoScrollViewPager;
import com.pelvonor.chat.customview.XiaMiTabLayout;

public abstract class FragmentIndexBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivRechargeGift;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final XiaMiTabLayout tabLayout;

  @NonNull
  public final LinearLayout topBarLinearLayout;

  @NonNull
  public final ConstraintLayout topLayout;

  @NonNull
  public final NoScrollViewPager viewPager;

  @NonNull
  public final View viewPagerIndicator;

  /**
   * Forwards the component, the root and _localFieldCount unchanged to ViewDataBinding and stores
   * the seven views in final fields.
   */
  protected FragmentIndexBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivRechargeGift, ImageView searchButton, XiaMiTabLayout tabLayout,
      LinearLayout topBarLinearLayout, ConstraintLayout topLayout, NoScrollViewPager viewPager,
      View viewPagerIndicator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivRechargeGift = ivRechargeGift;
    this.searchButton = searchButton;
    this.tabLayout = tabLayout;
    this.topBarLinearLayout = topBarLinearLayout;
    this.topLayout = topLayout;
    this.viewPager = viewPager;
    this.viewPagerIndicator = viewPagerIndicator;
  }

  @NonNull
  public static FragmentIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the default component, so callers that do not need a custom one avoid the deprecated
    // overload.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // Unlike the ViewBinding classes above, attachToRoot is handed straight to the inflater here
    // instead of being handled by a separate addView.
    return ViewDataBinding.<FragmentIndexBinding>inflateInternal(inflater, R.layout.fragment_index, root, attachToRoot, component);
  }

  @NonNull
  public static FragmentIndexBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent and no attachment; the result's root is left detached.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static FragmentIndexBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<FragmentIndexBinding>inflateInternal(inflater, R.layout.fragment_index, null, false, component);
  }

  public static FragmentIndexBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static FragmentIndexBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding that ViewDataBinding resolves for fragment_index and this view
    // is a FragmentIndexBinding.
    return (FragmentIndexBinding)bind(component, view, R.layout.fragment_index);
  }
}
