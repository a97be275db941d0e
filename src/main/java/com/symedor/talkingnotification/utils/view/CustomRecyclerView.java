/*
 * The list watches its adapter through one observer and, after every change, swaps visibility
 * between itself and the empty view. The empty state holds when the adapter is missing or has no
 * items, or when setEmptyMessage forced it. With no empty view set, nothing is toggled. Call
 * setEmptyView before setEmptyMessage; otherwise the message has no view to go into.
 */
package com.symedor.talkingnotification.utils.view;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.symedor.talkingnotification.R;

/**
 * A vertical list that shows its empty view, with the empty message, in its place while the
 * adapter has no items.
 */
public class CustomRecyclerView extends RecyclerView {

    private View emptyView;
    private boolean showEmptyView;

    /**
     * Only count-changing events are handled; moves and in-place item changes leave the item count
     * as it was.
     */
    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            updateEmptyView();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            updateEmptyView();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            updateEmptyView();
        }
    };

    public CustomRecyclerView(Context context) {
        this(context, null);
    }

    public CustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context));
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // The old adapter is unhooked first so its later changes no longer toggle this view.
        if (getAdapter() != null) {
            getAdapter().unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        // Registering fires no callback, so the state is set at once for the new adapter.
        updateEmptyView();
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        updateEmptyView();
    }

    /**
     * Sets the empty view's message; with showNow the empty view shows whatever the adapter holds.
     */
    public void setEmptyMessage(String message, boolean showNow) {
        // The flag stays set until a later call passes false.
        showEmptyView = showNow;
        if (emptyView != null) {
            TextView tvEmptyMessage = emptyView.findViewById(R.id.tvEmptyMessage);
            tvEmptyMessage.setText(message);
        }
        updateEmptyView();
    }

    private void updateEmptyView() {
        if (emptyView != null) {
            // With 3 items and the flag unset, the list shows; with 0 items, no adapter or the
            // flag set, the empty view shows.
            boolean empty = showEmptyView || getAdapter() == null || getAdapter().getItemCount() == 0;
            emptyView.setVisibility(empty ? VISIBLE : GONE);
            setVisibility(empty ? GONE : VISIBLE);
        }
    }
}
