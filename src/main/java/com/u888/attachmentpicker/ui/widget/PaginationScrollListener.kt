/*
 * Turns RecyclerView scroll events into page requests. Each scroll first calls onScrollChange,
 * then checks the subclass's loading and last-page flags before calling loadMoreItems.
 */
package com.u888.attachmentpicker.ui.widget

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * Asks for the next page when the list is scrolled to its last rows, unless a load is running or
 * the last page was reached.
 */
abstract class PaginationScrollListener(private val layoutManager: LinearLayoutManager) : RecyclerView.OnScrollListener() {
    abstract fun isLastPage(): Boolean
    abstract fun isLoading(): Boolean
    abstract fun loadMoreItems()
    open fun onScrollChange() = Unit

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)
        onScrollChange()
        // Fires once the last visible position reaches itemCount - 1, for example position 19 of
        // 20 rows. With an empty list both sides are -1, because no position is visible, so it
        // asks for a page at once. It fires on every scroll event there until isLoading returns
        // true.
        if (!isLoading() && !isLastPage() && layoutManager.findLastVisibleItemPosition() >= layoutManager.itemCount - 1) {
            loadMoreItems()
        }
    }
}
