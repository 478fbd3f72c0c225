/*
 * Base holder for parent rows of an expandable list: it keeps the expanded flag and offers a hook
 * after each toggle.
 */
package app.core.main.ui.widget.expandable

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** Holder of a parent row of an expandable list. */
open class ParentHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    var isExpanded = false

    /** Called after the row's state changed; [wasExpanded] is the state it had before. */
    open fun onExpansionToggled(wasExpanded: Boolean) {}
}
