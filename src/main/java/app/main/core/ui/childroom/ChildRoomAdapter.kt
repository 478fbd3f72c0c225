/*
 * Shows a pickable list of children and records which ones are checked. Check state lives in the
 * selected set rather than in the views, and each bind copies it into the recycled check box.
 * getSelectedChildren hands back a copy of that set.
 */
package app.main.core.ui.childroom

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseActivity

/**
 * Children to pick, each with a check box and its current room. With [singleChoice] checking a
 * child clears the others; otherwise any number can be checked.
 */
class ChildRoomAdapter(private val singleChoice: Boolean, activity: BaseActivity) :
    RecyclerView.Adapter<ChildRoomAdapter.Holder>() {

    private val inflater = LayoutInflater.from(activity)
    private val items = ArrayList<UserEntity>()
    private val selected = LinkedHashSet<UserEntity>()

    fun setItems(list: List<UserEntity>?) {
        items.clear()
        list?.let { items.addAll(it) }
        // Checked children that are no longer listed are dropped, matched by equals.
        selected.retainAll(items)
        notifyDataSetChanged()
    }

    /** The checked children, in the order they were checked. */
    fun getSelectedChildren(): List<UserEntity> = ArrayList(selected)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(inflater.inflate(R.layout.item_child_room, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val child = items[position]
        holder.name.text = child.name
        holder.room.text = child.roomName ?: ""
        // The old listener is removed first, so setting the recycled box's state does not fire
        // toggle for another child.
        holder.check.setOnCheckedChangeListener(null)
        holder.check.isChecked = child in selected
        holder.check.setOnCheckedChangeListener { _, isChecked -> toggle(child, isChecked) }
        // Tapping the row toggles the box, which then runs the listener.
        holder.itemView.setOnClickListener { holder.check.toggle() }
    }

    private fun toggle(child: UserEntity, isChecked: Boolean) {
        if (!isChecked) {
            selected.remove(child)
            return
        }
        // In single choice, a new check replaces the old one, and the full refresh unchecks the
        // old child's box.
        if (singleChoice && selected.isNotEmpty()) {
            selected.clear()
            selected.add(child)
            notifyDataSetChanged()
            return
        }
        selected.add(child)
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val check: CheckBox = view.findViewById(R.id.item_child_room_cb)
        val name: TextView = view.findViewById(R.id.item_child_room_tv_name)
        val room: TextView = view.findViewById(R.id.item_child_room_tv_room)
    }
}
