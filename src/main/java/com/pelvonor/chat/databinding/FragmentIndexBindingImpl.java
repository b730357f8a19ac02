package com.pelvonor.chat.databinding;

import android.view.View;

import androidx.annotation.NonNull;

import com.pelvonor.chat.R;

/**
 * The concrete binding of R.layout.fragment_index, made by ViewDataBinding through this
 * constructor; the layout has no bound variables.
 */
public class FragmentIndexBindingImpl extends FragmentIndexBinding {

  public FragmentIndexBindingImpl(Object bindingComponent, @NonNull View root) {
    super(bindingComponent, root, 0, root.findViewById(R.id.ivRechargeGift), root.findViewById(R.id.searchButton),
        root.findViewById(R.id.tabLayout), root.findViewById(R.id.topBarLinearLayout), root.findViewById(R.id.topLayout),
        root.findViewById(R.id.viewPager), root.findViewById(R.id.viewPagerIndicator));
  }
}
