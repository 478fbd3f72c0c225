/*
 * Keeps the menu as a flat list of ExpandableItem rows built from parentList, in which each parent
 * is followed by its children while expanded; expansionStates mirrors each parent's flag by
 * itemId. Tapping a room expands or collapses it in place, and every other tap goes to the
 * listener. Adapter positions are indexes into flatItems, so each change to flatItems needs its
 * matching notify call. Only RoomEntity rows have children and an arrow.
 */
package app.core.main.ui.menu

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.common.ui.widget.listener.ItemClickListener
import app.core.main.ui.widget.expandable.ParentHolder
import app.core.main.ui.widget.expandable.model.ExpandableItem
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.entity.FormBuilderEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity

/**
 * The side menu as an expandable list. Each entity of [parentList] is a parent row; a room's
 * children follow it while it is expanded, and tapping the room toggles them. Tapping a child, or
 * a parent that has no children (the entries of a parent's menu), goes to the listener.
 */
class MenuAdapter(
    private val activity: Activity,
    items: List<BaseEntity>,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Copies the constructor list, so later changes to the caller's list do not alter the menu.
     */
    var items: ArrayList<BaseEntity> = ArrayList(items)
    /**
     * Starts as the same list object as items, not a copy; it is read when flatItems is built and
     * when expandAll runs.
     */
    var parentList: List<BaseEntity> = this.items

    /** Expanded state of each parent, keyed by [BaseEntity.itemId]. */
    val expansionStates: MutableMap<Any, Boolean> = HashMap()

    /** The rows as shown: parents, each followed by its children while expanded. */
    var flatItems: MutableList<ExpandableItem<BaseEntity>> = ArrayList<ExpandableItem<BaseEntity>>().also { flat ->
        parentList.forEach { addParentItems(flat, it, it.isInitiallyExpanded()) }
    }

    val attachedRecyclerViews: MutableList<RecyclerView> = ArrayList()

    private val inflater = LayoutInflater.from(activity)

    /** Appends [parent] to [flat], followed by its children when [expanded], and records the state. */
    fun addParentItems(flat: ArrayList<ExpandableItem<BaseEntity>>, parent: BaseEntity, expanded: Boolean) {
        // The parent row goes in first so its children land directly after it, which
        // collapseParent relies on to find them.
        flat.add(ExpandableItem(parent).apply {
            isParent = true
            isExpanded = expanded
        })
        expansionStates[parent.itemId()] = expanded
        // Children are added as non-parent rows; a non-room entity, or a room with no children,
        // adds nothing.
        if (expanded) {
            childrenOf(parent).forEach { child ->
                flat.add(ExpandableItem<BaseEntity>(child).apply { isParent = false })
            }
        }
    }

    /** Expands every parent. */
    fun expandAll() {
        // Builds a fresh list, swaps it in and redraws everything, since row positions shift in
        // many places at once.
        val flat = ArrayList<ExpandableItem<BaseEntity>>()
        parentList.forEach { addParentItems(flat, it, true) }
        flatItems = flat
        notifyDataSetChanged()
    }

    /**
     * Hides the children of [item], the parent at [flatIndex]. When [byUser] is false (not a tap on
     * the row itself), the parent row is also redrawn so its arrow follows.
     */
    fun collapseParent(item: ExpandableItem<BaseEntity>, flatIndex: Int, byUser: Boolean) {
        // The state map is set to false before the early return, so it is updated even when the
        // row is already collapsed.
        expansionStates[item.item.itemId()] = false
        if (!item.isExpanded) return
        item.isExpanded = false
        var count = 0
        // Removes rows after the parent up to the next parent or the end of the list. A parent at
        // 2 with 3 children deletes index 3 three times, then notifies the range (3, 3).
        while (flatIndex + 1 < flatItems.size && !flatItems[flatIndex + 1].isParent) {
            flatItems.removeAt(flatIndex + 1)
            count++
        }
        if (count > 0) notifyItemRangeRemoved(flatIndex + 1, count)
        // A tap already updates the arrow in the holder, so only a collapse not made by the user
        // needs the parent row rebound.
        if (!byUser) notifyItemChanged(flatIndex)
    }

    private fun expandParent(item: ExpandableItem<BaseEntity>, flatIndex: Int) {
        expansionStates[item.item.itemId()] = true
        if (item.isExpanded) return
        item.isExpanded = true
        val children = childrenOf(item.item).map { child ->
            ExpandableItem<BaseEntity>(child).apply { isParent = false }
        }
        // Inserted right after the parent: a parent at 2 with 2 children fills positions 3 and 4
        // and moves later rows down by 2.
        flatItems.addAll(flatIndex + 1, children)
        if (children.isNotEmpty()) notifyItemRangeInserted(flatIndex + 1, children.size)
    }

    override fun getItemCount(): Int = flatItems.size

    override fun getItemViewType(position: Int): Int = if (flatItems[position].isParent) TYPE_PARENT else TYPE_CHILD

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        if (viewType == TYPE_PARENT) {
            ParentRowHolder(inflater.inflate(R.layout.item_menu_parent, parent, false))
        } else {
            ChildRowHolder(inflater.inflate(R.layout.item_menu_child, parent, false))
        }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val row = flatItems[position]
        when (holder) {
            is ParentRowHolder -> {
                holder.title.text = titleOf(row.item)
                holder.isExpanded = row.isExpanded
                // Only rooms can expand, so only they show the arrow; other parents act as plain
                // entries.
                holder.arrow.visibility = if (row.item is RoomEntity) View.VISIBLE else View.GONE
                holder.showArrow(row.isExpanded)
            }
            is ChildRowHolder -> holder.name.text = titleOf(row.item)
        }
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        attachedRecyclerViews.add(recyclerView)
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        attachedRecyclerViews.remove(recyclerView)
    }

    inner class ParentRowHolder(itemView: View) : ParentHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.item_menu_parent_tv_title)
        val arrow: ImageView = itemView.findViewById(R.id.item_menu_parent_imv_arrow)

        init {
            itemView.setOnClickListener { view ->
                val position = adapterPosition
                // A row that was removed or is not yet laid out has NO_POSITION, and the tap is
                // dropped.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                val row = flatItems[position]
                if (row.item is RoomEntity) {
                    // The previous state decides the action and is passed to onExpansionToggled,
                    // which draws the arrow for the new state.
                    val wasExpanded = row.isExpanded
                    // Passing byUser as true skips the parent rebind in collapseParent, since this
                    // holder redraws its own arrow.
                    if (wasExpanded) collapseParent(row, position, true) else expandParent(row, position)
                    isExpanded = row.isExpanded
                    onExpansionToggled(wasExpanded)
                } else {
                    // The position passed is the flat index, not an index into parentList.
                    listener.onItemClick(row.item, view, position)
                }
            }
        }

        override fun onExpansionToggled(wasExpanded: Boolean) {
            // Shows the arrow for the opposite of the previous state: down when the row is now
            // expanded, right when it is collapsed.
            showArrow(!wasExpanded)
        }

        fun showArrow(expanded: Boolean) {
            arrow.setImageResource(if (expanded) R.drawable.ic_arrow_down else R.drawable.ic_menu_arrow_right)
        }
    }

    inner class ChildRowHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.item_menu_child_tv_name)

        init {
            itemView.setOnClickListener { view ->
                val position = adapterPosition
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                // The position is the flat index, which counts the parent rows above this child.
                listener.onItemClick(flatItems[position].item, view, position)
            }
        }
    }

    companion object {
        private const val TYPE_PARENT = 0
        private const val TYPE_CHILD = 1

        /** A room's children; other entities have none. */
        fun childrenOf(entity: BaseEntity): List<BaseEntity> = (entity as? RoomEntity)?.children.orEmpty()

        /** The text a menu row shows for [entity]. */
        fun titleOf(entity: BaseEntity): String = when (entity) {
            is RoomEntity -> entity.roomName
            is UserEntity -> entity.name?.takeIf { it.isNotBlank() }
                ?: listOfNotNull(entity.firstname, entity.surname).joinToString(" ")
            is DiaryEntity -> entity.title
            is FormBuilderEntity -> entity.title
            else -> null
        } ?: ""
    }
}
