/*
 * Holds typed references to the views of the fragment_news layout. Either inflate overload builds
 * the view tree and passes it to bind. bind looks up nine child views by id, throws on the first
 * one that is absent, and hands all of them to the private constructor. bind can also be called on
 * a view that was inflated elsewhere. After that every field is final and non-null, and getRoot
 * returns the same ConstraintLayout that bind received.
 */
package com.pelvonor.chat.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

import com.pelvonor.chat.R;
import com.pelvonor.chat.refactor.widget.NoNetworkTipsView;

public final class FragmentNewsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView chatMenu;

  @NonNull
  public final View indicator;

  @NonNull
  public final NoNetworkTipsView noNetworkTips;

  @NonNull
  public final ImageView searchButton;

  @NonNull
  public final TextView tab1;

  @NonNull
  public final TextView tab2;

  @NonNull
  public final ConstraintLayout titleLayout;

  @NonNull
  public final Space topSpace;

  @NonNull
  public final ViewPager viewPager;

  private FragmentNewsBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView chatMenu,
      @NonNull View indicator, @NonNull NoNetworkTipsView noNetworkTips,
      @NonNull ImageView searchButton, @NonNull TextView tab1, @NonNull TextView tab2,
      @NonNull ConstraintLayout titleLayout, @NonNull Space topSpace,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.chatMenu = chatMenu;
    this.indicator = indicator;
    this.noNetworkTips = noNetworkTips;
    this.searchButton = searchButton;
    this.tab1 = tab1;
    this.tab2 = tab2;
    this.titleLayout = titleLayout;
    this.topSpace = topSpace;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always called with attach set to false, so it returns the inflated view rather
   * than the parent; the view is then added by hand when asked. attachToParent true with a null
   * parent throws at parent.addView.
   */
  @NonNull
  public static FragmentNewsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_news, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentNewsBinding bind(@NonNull View rootView) {
    int id;
    // Each step stores its id before the lookup, so a break leaves id naming the first view found
    // missing; if tab1 and viewPager are both absent, the message names tab1 because the checks
    // run in this order.
    missingId: {
      id = R.id.chatMenu;
      ImageView chatMenu = rootView.findViewById(id);
      if (chatMenu == null) {
        break missingId;
      }

      id = R.id.indicator;
      View indicator = rootView.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.noNetworkTips;
      NoNetworkTipsView noNetworkTips = rootView.findViewById(id);
      if (noNetworkTips == null) {
        break missingId;
      }

      id = R.id.searchButton;
      ImageView searchButton = rootView.findViewById(id);
      if (searchButton == null) {
        break missingId;
      }

      id = R.id.tab1;
      TextView tab1 = rootView.findViewById(id);
      if (tab1 == null) {
        break missingId;
      }

      id = R.id.tab2;
      TextView tab2 = rootView.findViewById(id);
      if (tab2 == null) {
        break missingId;
      }

      id = R.id.titleLayout;
      ConstraintLayout titleLayout = rootView.findViewById(id);
      if (titleLayout == null) {
        break missingId;
      }

      id = R.id.topSpace;
      Space topSpace = rootView.findViewById(id);
      if (topSpace == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = rootView.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast requires the root to be a ConstraintLayout; otherwise ClassCastException is
      // thrown instead of the missing-view error.
      return new FragmentNewsBinding((ConstraintLayout) rootView, chatMenu, indicator,
          noNetworkTips, searchButton, tab1, tab2, titleLayout, topSpace, viewPager);
    }
    // getResourceName gives the full package:type/entry name of the id for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
