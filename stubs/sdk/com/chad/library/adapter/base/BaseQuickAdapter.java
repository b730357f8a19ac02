// Stand-in for a RecyclerView adapter helper library's quick adapter, which no registry here
// serves: one item layout, a list of items bound by convert(), item clicks, and load-more (asked
// for when the last item is bound, until the caller ends it; a failed load is asked again the
// next time the last item is bound).
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
  private final int layoutResId;
  private final List<T> data = new ArrayList<>();
  private OnItemClickListener onItemClickListener;
  private RequestLoadMoreListener loadMoreListener;
  private RecyclerView loadMoreView;
  private boolean loading;
  private boolean loadMoreEnded;

  public BaseQuickAdapter(@LayoutRes int layoutResId) {
    this.layoutResId = layoutResId;
  }

  protected abstract void convert(K helper, T item);

  public void setNewData(@Nullable List<T> newData) {
    data.clear();
    if (newData != null) {
      data.addAll(newData);
    }
    loading = false;
    loadMoreEnded = false;
    notifyDataSetChanged();
  }

  @Nullable
  public T getItem(int position) {
    return position >= 0 && position < data.size() ? data.get(position) : null;
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    onItemClickListener = listener;
  }

  public void setOnLoadMoreListener(RequestLoadMoreListener listener, RecyclerView recyclerView) {
    loadMoreListener = listener;
    loadMoreView = recyclerView;
  }

  public void loadMoreFail() {
    loading = false;
  }

  // The stand-in shows no load-more footer, so "gone" changes nothing.
  public void loadMoreEnd(boolean gone) {
    loading = false;
    loadMoreEnded = true;
  }

  @Override
  public int getItemCount() {
    return data.size();
  }

  @NonNull
  @Override
  @SuppressWarnings("unchecked")
  public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
    final K holder = (K) new BaseViewHolder(view);
    view.setOnClickListener(v -> {
      int position = holder.getAdapterPosition();
      if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
        onItemClickListener.onItemClick(this, v, position);
      }
    });
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull K holder, int position) {
    convert(holder, data.get(position));
    if (position == data.size() - 1 && loadMoreListener != null && !loading && !loadMoreEnded) {
      loading = true;
      loadMoreView.post(loadMoreListener::onLoadMoreRequested);
    }
  }

  public interface OnItemClickListener {
    void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position);
  }

  public interface RequestLoadMoreListener {
    void onLoadMoreRequested();
  }
}
