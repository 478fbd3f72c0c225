/*
 * Adds swipe gestures to a RecyclerView but never deletes rows itself. An ItemTouchHelper,
 * attached in each constructor, asks getSwipeDirs which directions swipeMode allows. When a swipe
 * completes, onSwiped rebinds the row and reports its item to the BaseAdapter's click listener.
 * setSwipeMode only rewrites the field that getSwipeDirs reads, so a change applies from the next
 * gesture on.
 */
package au.com.dortelio.ui.view.swipelistview

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseAdapter

/**
 * A RecyclerView whose rows can be swiped away (left by default). A swipe does not remove the
 * row: it is handed to the adapter's item click listener as `onItemClick(item, row, position)`,
 * whose screen asks for confirmation, and the row is put back until the list itself changes.
 */
class SwipeListView : RecyclerView {

    /**
     * Any value other than the four constants gives 0 in getSwipeDirs, which turns swiping off
     * just like SWIPE_MODE_NONE.
     */
    private var swipeMode = SWIPE_MODE_LEFT

    /**
     * Both arguments are 0, so rows cannot be dragged, and getSwipeDirs supplies the swipe
     * directions instead of a fixed value.
     */
    private val touchHelper = ItemTouchHelper(object : ItemTouchHelper.SimpleCallback(0, 0) {
        override fun getSwipeDirs(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder): Int = when (swipeMode) {
            SWIPE_MODE_LEFT -> ItemTouchHelper.LEFT
            SWIPE_MODE_RIGHT -> ItemTouchHelper.RIGHT
            SWIPE_MODE_BOTH -> ItemTouchHelper.LEFT or ItemTouchHelper.RIGHT
            else -> 0
        }

        override fun onMove(recyclerView: RecyclerView, viewHolder: RecyclerView.ViewHolder, target: RecyclerView.ViewHolder): Boolean = false

        override fun onSwiped(viewHolder: RecyclerView.ViewHolder, direction: Int) {
            // NO_POSITION means the holder no longer belongs to a row, so nothing is rebound or
            // reported.
            val position = viewHolder.adapterPosition
            if (position == RecyclerView.NO_POSITION) return
            // the row comes back at once; the listener decides whether it really goes
            adapter?.notifyItemChanged(position)
            val listAdapter = adapter as? BaseAdapter<*> ?: return
            // Keeps the index inside adapterItems; for example, position 5 on a 5-item list
            // reports nothing.
            if (position >= listAdapter.adapterItems.size) return
            listAdapter.itemClickListener?.onItemClick(listAdapter.adapterItems[position], viewHolder.itemView, position)
        }
    })

    constructor(context: Context) : super(context) {
        touchHelper.attachToRecyclerView(this)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        touchHelper.attachToRecyclerView(this)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        touchHelper.attachToRecyclerView(this)
    }

    /** [SWIPE_MODE_NONE], [SWIPE_MODE_LEFT] (default), [SWIPE_MODE_RIGHT] or [SWIPE_MODE_BOTH]. */
    fun setSwipeMode(mode: Int) {
        swipeMode = mode
    }

    /** Puts every swiped row back in place. */
    fun closeOpenedItems() {
        adapter?.notifyDataSetChanged()
    }

    companion object {
        const val SWIPE_MODE_NONE = 0
        const val SWIPE_MODE_LEFT = 1
        const val SWIPE_MODE_RIGHT = 2
        const val SWIPE_MODE_BOTH = 3
    }
}
