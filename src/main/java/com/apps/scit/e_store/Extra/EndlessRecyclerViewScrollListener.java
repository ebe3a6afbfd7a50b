package com.apps.scit.e_store.Extra;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Calls onLoadMore once for each new page when the grid is scrolled near the end of what is
 * loaded. Page 1 is the screen's own first load. The list is counted on each scroll and on each
 * change of its adapter, so a page that arrives while nothing scrolls is seen too: a list that
 * shrinks (a new sort) starts over at page 1, and the next scroll near its end asks for page 2.
 */
public abstract class EndlessRecyclerViewScrollListener extends RecyclerView.OnScrollListener {

    // Rows left below the last visible item before the next page is asked for.
    private static final int VISIBLE_THRESHOLD_ROWS = 2;

    private final GridLayoutManager layoutManager;
    private RecyclerView.Adapter<?> adapter;
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    /**
     * Starts true because page 1 is loaded by the screen itself and has not come yet.
     */
    private boolean loading = true;

    public EndlessRecyclerViewScrollListener(GridLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        // The adapter is picked up on the first scroll, and its changes are observed from then on.
        if (adapter == null && view.getAdapter() != null) {
            adapter = view.getAdapter();
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override
                public void onChanged() {
                    countItems();
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    countItems();
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    countItems();
                }
            });
        }
        // Counted here too, so a page that came before the observer was registered still clears
        // loading.
        int totalItemCount = countItems();
        // Rows are turned into items: with 3 spans, the threshold is 6 items.
        int threshold = VISIBLE_THRESHOLD_ROWS * layoutManager.getSpanCount();
        // For example, with 20 items, 3 spans and the last visible item at 14, 14 + 6 >= 20, so
        // the next page is asked for. loading then blocks repeats until the list grows.
        if (!loading && layoutManager.findLastVisibleItemPosition() + threshold >= totalItemCount) {
            currentPage++;
            loading = true;
            onLoadMore(currentPage, totalItemCount, view);
        }
    }

    private int countItems() {
        int totalItemCount = layoutManager.getItemCount();
        if (totalItemCount < previousTotalItemCount) {
            currentPage = 1;
            // An emptied list waits for its first page; a shorter one may ask for page 2.
            loading = totalItemCount == 0;
        } else if (totalItemCount > previousTotalItemCount) {
            // The pending page has come.
            loading = false;
        }
        // Kept after every count so that the next change is measured against this one.
        previousTotalItemCount = totalItemCount;
        return totalItemCount;
    }

    public abstract void onLoadMore(int page, int totalItemsCount, RecyclerView view);
}
