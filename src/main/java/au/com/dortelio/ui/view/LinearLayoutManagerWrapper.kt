/*
 * Used where lists are replaced wholesale. Turning off predictive item animations skips the
 * pre-layout pass those animations need, and catching the exception in onLayoutChildren lets the
 * screen survive a layout pass that runs against stale data.
 */
package au.com.dortelio.ui.view

import android.content.Context
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * A LinearLayoutManager for lists whose data is replaced wholesale: predictive animations are off
 * and an inconsistency during layout is skipped instead of crashing the screen.
 */
class LinearLayoutManagerWrapper(context: Context, orientation: Int, reverseLayout: Boolean) :
    LinearLayoutManager(context, orientation, reverseLayout) {

    /**
     * Returning false means RecyclerView runs simple change animations rather than predictive
     * ones.
     */
    override fun supportsPredictiveItemAnimations(): Boolean = false

    override fun onLayoutChildren(recycler: RecyclerView.Recycler?, state: RecyclerView.State?) {
        try {
            super.onLayoutChildren(recycler, state)
        } catch (e: IndexOutOfBoundsException) {
            // the adapter changed under the layout; the next layout pass draws the new data
        }
    }
}
