// Stand-in for a guide-overlay library's view lookup, which no registry here serves: the item
// view a RecyclerView shows for an adapter position, or null when it is not laid out.
package com.qw.curtain.lib;

import android.view.View;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public final class ViewGetter {
  private ViewGetter() {}

  @Nullable
  public static View getFromRecyclerView(RecyclerView recyclerView, int position) {
    RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
    return holder == null ? null : holder.itemView;
  }
}
