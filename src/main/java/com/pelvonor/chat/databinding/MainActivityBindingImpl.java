package com.pelvonor.chat.databinding;

import android.view.View;
import android.view.ViewStub;

import androidx.annotation.NonNull;
import androidx.databinding.ViewStubProxy;

import com.pelvonor.chat.R;

/**
 * The concrete binding of R.layout.main_activity, made by ViewDataBinding through this
 * constructor.
 */
public class MainActivityBindingImpl extends MainActivityBinding {

  public MainActivityBindingImpl(Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0, new ViewStubProxy((ViewStub) root.findViewById(R.id.viewStub)));
  }
}
