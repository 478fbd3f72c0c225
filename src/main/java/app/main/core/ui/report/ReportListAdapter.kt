/*
 * Binds report entities into child rows. Subclasses can change the value text through valueText,
 * and taps reach the listener with the item and its current position.
 */
package app.main.core.ui.report

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.core.common.ui.widget.listener.ItemClickListener
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.ReportEntity

/**
 * The rows of a report page: one child each, with what was recorded for it today. A tap goes to
 * [listener] (pages without one only list the children).
 */
open class ReportListAdapter(
    context: Context,
    private val listener: ItemClickListener?,
    items: List<ReportEntity>?
) : RecyclerView.Adapter<ReportListAdapter.Holder>() {

    private val inflater = LayoutInflater.from(context)
    /**
     * A null list becomes an empty one, so showReports can pass null.
     */
    val items: List<ReportEntity> = items.orEmpty()

    /** The text beside the child's name. */
    open fun valueText(item: ReportEntity): String = item.value ?: item.time ?: ""

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
        Holder(inflater.inflate(R.layout.item_report_child, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = items[position]
        holder.name.text = item.childName
        holder.value.text = valueText(item)
        if (listener != null) {
            holder.itemView.setOnClickListener { view ->
                val index = holder.adapterPosition
                if (index != RecyclerView.NO_POSITION) listener.onItemClick(items[index], view, index)
            }
        } else {
            holder.itemView.setOnClickListener(null)
            // setOnClickListener makes the view clickable even with null, so clickability is
            // turned off after it.
            holder.itemView.isClickable = false
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.item_report_tv_name)
        val value: TextView = view.findViewById(R.id.item_report_tv_value)
    }
}
