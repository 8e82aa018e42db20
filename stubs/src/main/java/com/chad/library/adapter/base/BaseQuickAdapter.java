package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Stand-in for BaseRecyclerViewAdapterHelper's BaseQuickAdapter (not served by any registry): a
 * RecyclerView adapter over a mutable list, with header rows before the data rows, per-row
 * binding through convert() and data-position item clicks.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    /** Header row i uses view type HEADER_VIEW_TYPE + i; data rows use 0. */
    private static final int HEADER_VIEW_TYPE = 0x10000000;

    protected int mLayoutResId;
    private List<T> mData;
    private final List<View> mHeaders = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(BaseQuickAdapter adapter, View view, int position);
    }

    public BaseQuickAdapter(int layoutResId, List<T> data) {
        this.mLayoutResId = layoutResId;
        this.mData = data == null ? new ArrayList<T>() : data;
    }

    public BaseQuickAdapter(List<T> data) {
        this(0, data);
    }

    public BaseQuickAdapter(int layoutResId) {
        this(layoutResId, null);
    }

    public List<T> getData() {
        return mData;
    }

    public void addData(Collection<? extends T> newData) {
        int start = mHeaders.size() + mData.size();
        mData.addAll(newData);
        notifyItemRangeInserted(start, newData.size());
    }

    /** Adds a header row after the existing ones; returns its header index. */
    public int addHeaderView(View header) {
        mHeaders.add(header);
        int index = mHeaders.size() - 1;
        notifyItemInserted(index);
        return index;
    }

    public int getHeaderLayoutCount() {
        return mHeaders.size();
    }

    /** Item at a data position (header rows not counted), or null when out of range. */
    public T getItem(int position) {
        if (position >= 0 && position < mData.size()) {
            return mData.get(position);
        }
        return null;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public int getItemCount() {
        return mHeaders.size() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < mHeaders.size()) {
            return HEADER_VIEW_TYPE + position;
        }
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public K onCreateViewHolder(ViewGroup parent, int viewType) {
        int headerIndex = viewType - HEADER_VIEW_TYPE;
        if (headerIndex >= 0 && headerIndex < mHeaders.size()) {
            View header = mHeaders.get(headerIndex);
            if (header.getParent() instanceof ViewGroup) {
                ((ViewGroup) header.getParent()).removeView(header);
            }
            // Header rows get a plain holder: subclass holders expect the data row layout.
            return (K) new BaseViewHolder(header);
        }
        final K holder = createBaseViewHolder(parent, mLayoutResId);
        if (mOnItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION || mOnItemClickListener == null) {
                        return;
                    }
                    mOnItemClickListener.onItemClick(BaseQuickAdapter.this, v, position - mHeaders.size());
                }
            });
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        if (position < mHeaders.size()) {
            return;
        }
        convert(holder, getItem(position - mHeaders.size()));
    }

    protected K createBaseViewHolder(ViewGroup parent, int layoutResId) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        return createBaseViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    protected K createBaseViewHolder(View view) {
        return (K) new BaseViewHolder(view);
    }

    protected abstract void convert(K helper, T item);
}
