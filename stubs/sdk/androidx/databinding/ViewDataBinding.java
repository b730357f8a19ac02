// Stand-in for the data-binding runtime (androidx.databinding), which no registry here serves:
// the base of the data-binding classes. A layout's concrete binding is found by name, as the
// generated code names it: layout "fragment_index" of resource package com.pelvonor.chat is bound
// by com.pelvonor.chat.databinding.FragmentIndexBindingImpl, made through its public constructor
// (Object bindingComponent, View root).
package androidx.databinding;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public abstract class ViewDataBinding implements ViewBinding {
  private final View root;

  protected ViewDataBinding(Object bindingComponent, View root, int localFieldCount) {
    this.root = root;
  }

  @NonNull
  @Override
  public View getRoot() {
    return root;
  }

  @SuppressWarnings("unchecked")
  protected static <T extends ViewDataBinding> T inflateInternal(LayoutInflater inflater, int layoutId,
      ViewGroup parent, boolean attachToParent, Object bindingComponent) {
    View view = inflater.inflate(layoutId, parent, attachToParent);
    // Attached, inflate returns the parent; the layout's root is then its last child.
    View root = attachToParent ? parent.getChildAt(parent.getChildCount() - 1) : view;
    return (T) bind(bindingComponent, root, layoutId);
  }

  protected static ViewDataBinding bind(Object bindingComponent, View root, int layoutId) {
    Resources resources = root.getResources();
    StringBuilder name = new StringBuilder(resources.getResourcePackageName(layoutId)).append(".databinding.");
    for (String word : resources.getResourceEntryName(layoutId).split("_")) {
      name.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
    }
    name.append("BindingImpl");
    try {
      return (ViewDataBinding) Class.forName(name.toString())
          .getConstructor(Object.class, View.class).newInstance(bindingComponent, root);
    } catch (ReflectiveOperationException e) {
      throw new IllegalStateException("No binding class " + name, e);
    }
  }
}
