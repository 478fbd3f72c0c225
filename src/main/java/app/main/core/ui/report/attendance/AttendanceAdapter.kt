/*
 * Binds children to item_report_child rows, with the name in the name column and the room name in
 * the value column.
 */
package app.main.core.ui.report.attendance

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.UserEntity

/** The attendance rows: each child with the room it is in. */
class AttendanceAdapter(context: Context, private val items: List<UserEntity>) :
    RecyclerView.Adapter<AttendanceAdapter.Holder>() {

    private val inflater = LayoutInflater.from(context)

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(inflater.inflate(R.layout.item_report_child, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val child = items[position]
        holder.name.text = child.name
        // A null room name is bound as an empty string, so a recycled row never keeps the room of
        // the child it showed before.
        holder.room.text = child.roomName ?: ""
    }

    /**
     * Looks up the two TextViews once per inflated row, so binding does no lookups.
     */
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.item_report_tv_name)
        val room: TextView = view.findViewById(R.id.item_report_tv_value)
    }
}
