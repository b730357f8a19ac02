/*
 * Declares the data-binding type for main_activity, which exposes one ViewStubProxy. Both inflate
 * overloads and bind pass the layout id and DataBindingUtil's default component to
 * ViewDataBinding, which builds the binding.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.ViewStubProxy;

import com.pelvonor.chat.R;

/**
 * Abstract data-binding type of R.layout.main_activity: its ViewStub holds R.layout.main_layout
 * until the screen inflates it. The object returned by inflate or bind is the concrete
 * MainActivityBindingImpl that ViewDataBinding finds.
 */
public abstract class MainActivityBinding extends ViewDataBinding {
  @NonNull
  public final ViewStubProxy viewStub;

  protected MainActivityBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ViewStubProxy viewStub) {
    super(_bindingComponent, _root, _localFieldCount);
    this.viewStub = viewStub;
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Unlike the view bindings, attachToRoot is passed straight to data binding's own inflation
    // rather than handled here with addView.
    return ViewDataBinding.<MainActivityBinding>inflateInternal(inflater, R.layout.main_activity, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static MainActivityBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainActivityBinding bind(@NonNull View view) {
    // Unlike inflate, bind carries no @NonNull. The cast expects view to come from main_activity,
    // so that the binding built for it is a MainActivityBinding.
    return (MainActivityBinding) bind(DataBindingUtil.getDefaultComponent(), view, R.layout.main_activity);
  }
}
