/*
 * Base for list screens whose data arrives as a ResponseEntity holding an ArrayList of items,
 * paged by an order-code cursor. transformListFromData unwraps each response, decides from its
 * size whether more pages exist and stores the last item's order code in orderCode, which refresh
 * clears back to empty. The list sits inside a NestedScrollView: scrolling to its exact bottom
 * requests the next page, while a floating button hides when scrolling down, reappears when
 * scrolling up and scrolls back to the top when tapped.
 */
package com.js.uangcash.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.js.uangcash.R;
import com.js.uangcash.entity.BaseItemEntity;
import com.js.uangcash.entity.ResponseEntity;

import bradavo.ui.fragment.base.ListFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public abstract class TableListFragment<T extends BaseItemEntity, VH extends RecyclerView.ViewHolder> extends ListFragment<ResponseEntity<ArrayList<T>>, T, VH> {
    /**
     * Set from each response's size and read by hasNext; the bottom-of-scroll handler forces it
     * back to true before loadMore.
     */
    private boolean hasNext = true;
    public View mView;
    public View fab;
    /**
     * Set to the last received item's order code by transformListFromData and reset to empty by
     * refresh.
     */
    public String orderCode = "";
    /**
     * A page with fewer items than this is treated as the last one.
     */
    private int pagerSize = 10;


    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_list, container, false);
    }

    @Override
    public RecyclerView.LayoutManager onCreateLayoutManager(Context context) {
        return new LinearLayoutManager(context);
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        NestedScrollView scroller = view.findViewById(R.id.nestedScrollView);
        fab = view.findViewById(R.id.fab);
        if (fab != null){
            fab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    scroller.smoothScrollTo(0, 0);
                }
            });
        }

        if (scroller != null) {
            scroller.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
                @Override
                public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Comparing new and old offsets: a downward move hides the button and an
                    // upward move shows it.
                    if (scrollY > oldScrollY && fab != null) {
                        view.findViewById(R.id.fab).setVisibility(View.GONE);
                    }

                    if (scrollY < oldScrollY && fab != null) {
                        view.findViewById(R.id.fab).setVisibility(View.VISIBLE);
                    }

                    // At the very top the button is hidden even after an upward move, because this
                    // check runs after the show branch.
                    if (scrollY == 0) {
                        fab.setVisibility(View.GONE);
                    }

                    // The bottom is reached when scrollY equals content height minus viewport
                    // height, e.g. 2400 px of content in an 1800 px viewport triggers at 600.
                    // loadMore gets the current count and last index.
                    if (scrollY == (v.getChildAt(0).getMeasuredHeight() - v.getMeasuredHeight())) {
                        hasNext = true;
                        loadMore(adapter.getItemCount(), adapter.getItemCount() - 1);
                    }
                }
            });
        }
    }

    @Override
    protected void refresh() {
        // Cleared before super.refresh() runs, so anything that call requests already sees an
        // empty cursor.
        orderCode = "";
        super.refresh();
    }

    @NotNull
    @Override
    public List<T> transformListFromData(@NotNull ResponseEntity<ArrayList<T>> data) {
        if (data.getResult() != null) {
            // With pagerSize 10, a page of 10 items keeps hasNext true and a page of 7 sets it
            // false; a missing list leaves hasNext as it was.
            hasNext = data.getResult().size() >= pagerSize;
        }
        // An answer without its list adds nothing and keeps the cursor.
        int size = data.getResult() == null ? 0 : data.getResult().size();
        if (size > 0) {
            // The last element's order code becomes the cursor; an empty list keeps the previous
            // value.
            orderCode = data.getResult().get(size - 1).getOrderCode();
        }
        return data.getResult();
    }

    @Override
    protected boolean hasNext() {
        return hasNext;
    }

    /**
     * Uses the string resource res as the pattern with s as its only argument; needs the fragment
     * attached, because getActivity() is dereferenced.
     */
    protected String getFormat(int res, String s){
        return String.format(getActivity().getResources().getString(res), s);
    }


}
