/*
 * Maps RecyclerView scroll callbacks onto hooks: onScrolled calls onLoadMore once per downward
 * arrival at the adapter's last item, and onScrollStateChanged routes each scroll state to its
 * open hook.
 */
package app.widget.recycler

import androidx.recyclerview.widget.RecyclerView

/**
 * Load-more scroll listener: onLoadMore runs when the last row comes into view while scrolling
 * down (once per arrival at the end), and the scroll-state changes are reported as started (drag),
 * fling (settling) and stopped (idle).
 */
abstract class RecyclerPagingCallback : RecyclerView.OnScrollListener() {

    /**
     * Latched by onLoadMore and cleared only once the last item is out of view, so further
     * scrolling at the end calls nothing.
     */
    private var atEnd = false

    abstract fun onLoadMore()

    open fun onScrollStarted() {}

    open fun onScrollStopped() {}

    open fun onScrollFling() {}

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        val layoutManager = recyclerView.layoutManager ?: return
        val lastChild = layoutManager.getChildAt(layoutManager.childCount - 1)
        val lastVisible = if (lastChild == null) RecyclerView.NO_POSITION else layoutManager.getPosition(lastChild)
        // With 20 items, a last child at position 19 meets 19 >= 19; with no children the position
        // is NO_POSITION and the end is not reached.
        val reachedEnd = lastVisible != RecyclerView.NO_POSITION && lastVisible >= layoutManager.itemCount - 1
        if (reachedEnd && !atEnd && dy > 0) {
            atEnd = true
            onLoadMore()
        } else if (!reachedEnd) {
            atEnd = false
        }
    }

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        when (newState) {
            RecyclerView.SCROLL_STATE_DRAGGING -> onScrollStarted()
            RecyclerView.SCROLL_STATE_SETTLING -> onScrollFling()
            RecyclerView.SCROLL_STATE_IDLE -> onScrollStopped()
        }
    }
}
