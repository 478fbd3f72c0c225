/*
 * Flat RecyclerView adapter over a fixed list. Every row uses the menu child layout, shows
 * MenuAdapter.titleOf for its entity, and sends taps to the listener with the entity and its
 * position.
 */
package app.core.main.ui.menu

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.common.ui.widget.listener.ItemClickListener
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.BaseEntity

/** A flat list of menu rows (the children found by a search); a tap goes to the listener. */
class MenuItemAdapter(
    activity: Activity,
    private val items: List<BaseEntity>,
    private val listener: ItemClickListener
) : RecyclerView.Adapter<MenuItemAdapter.ItemHolder>() {

    private val inflater = LayoutInflater.from(activity)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder =
        ItemHolder(inflater.inflate(R.layout.item_menu_child, parent, false))

    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        // Shares titleOf, so rows read the same as in the expandable menu, and entity types it
        // does not know show an empty string.
        holder.name.text = MenuAdapter.titleOf(items[position])
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name: TextView = itemView.findViewById(R.id.item_menu_child_tv_name)

        init {
            itemView.setOnClickListener { view ->
                val position = adapterPosition
                // A tap on a row without a current adapter position, such as one being removed, is
                // ignored.
                if (position == RecyclerView.NO_POSITION) return@setOnClickListener
                listener.onItemClick(items[position], view, position)
            }
        }
    }
}
