package com.js.uangcash.ui.rfast;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.js.uangcash.R;

import java.util.ArrayList;
import java.util.List;

import bradavo.ui.fragment.base.LoaderFragment;

/**
 * The list of bradavo's ListFragment on a BaseQuickAdapter: header views stand apart from the
 * rows, rows are bound through onDisplayItem(item, holder), and reaching the end of the list asks
 * for the next page while hasNext().
 */
public abstract class ListFragment<D, T, VH extends BaseViewHolder> extends LoaderFragment<D> {

    protected RecyclerView listView;
    protected BaseAdapter<T, VH> adapter;
    protected int tileId;
    protected int page = 1;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        listView = view.findViewById(R.id.list);
        listView.setLayoutManager(onCreateLayoutManager(requireContext()));
        adapter = new BaseAdapter<T, VH>(new ArrayList<>()) {
            @Override
            protected void convert(VH helper, T item) {
                onDisplayItem(item, helper);
            }

            @SuppressWarnings("unchecked")
            @Override
            protected VH createBaseViewHolder(ViewGroup parent, int layoutResId) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(tileId, parent, false);
                try {
                    Class<?> holderClass = (Class<?>) bradavo.ui.fragment.base.ListFragment
                            .typeArgument(ListFragment.this.getClass(), ListFragment.class, 2);
                    return (VH) holderClass.getConstructor(View.class).newInstance(itemView);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        };
        adapter.setOnItemClickListener((a, v, position) -> onOpenItem(adapter.getItem(position)));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (!recyclerView.canScrollVertically(1)) {
                    loadMore(adapter.getItemCount(), adapter.getItemCount() - 1);
                }
            }
        });
        super.onViewCreated(view, savedInstanceState);
    }

    protected RecyclerView.LayoutManager onCreateLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    protected abstract List<T> transformListFromData(D data);

    protected abstract void onDisplayItem(T item, VH holder);

    protected abstract void onOpenItem(T item);

    protected boolean hasNext() {
        return false;
    }

    protected void loadMore(int count, int last) {
        if (!getLoading() && hasNext()) {
            page++;
            onPrepare();
            load();
        }
    }

    @Override
    protected void onDisplay(D data) {
        adapter.addData(transformListFromData(data));
    }

    @Override
    protected void refresh() {
        page = 1;
        adapter.removeAll();
        adapter.notifyDataSetChanged();
        super.refresh();
    }
}
