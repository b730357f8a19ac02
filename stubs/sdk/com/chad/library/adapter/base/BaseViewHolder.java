// Stand-in for a RecyclerView adapter helper library's view holder, which no registry here
// serves: finds (and caches) the item's views by id and sets their text or visibility.
package com.chad.library.adapter.base;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.recyclerview.widget.RecyclerView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
  private final SparseArray<View> views = new SparseArray<>();

  public BaseViewHolder(View view) {
    super(view);
  }

  @SuppressWarnings("unchecked")
  public <T extends View> T getView(@IdRes int viewId) {
    View view = views.get(viewId);
    if (view == null) {
      view = itemView.findViewById(viewId);
      views.put(viewId, view);
    }
    return (T) view;
  }

  public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
    TextView view = getView(viewId);
    view.setText(value);
    return this;
  }

  public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
    getView(viewId).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    return this;
  }
}
