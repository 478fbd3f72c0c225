/*
 * The flags sit beside the wrapped item. Equals and hashCode ignore them, so a row matches
 * whatever its state, and a null item hashes to 0.
 */
package app.core.main.ui.widget.expandable.model

/**
 * One row of an expandable list: a parent (which may be expanded) or one of its children.
 * Two wrappers are equal when they wrap the same item, so a parent's row can be found with
 * `flatItems.indexOf(ExpandableItem(parent))`.
 */
class ExpandableItem<T>(val item: T) {

    var isParent = true
    var isExpanded = false

    override fun equals(other: Any?): Boolean = other is ExpandableItem<*> && other.item == item

    override fun hashCode(): Int = item?.hashCode() ?: 0
}
