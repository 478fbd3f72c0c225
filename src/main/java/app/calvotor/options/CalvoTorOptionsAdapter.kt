/*
 * Feeds a drop-down list of BaseEntity rows, drawing every row from one layout that holds a group
 * header label, a separator and an option label. getView inflates that layout only when no
 * recycled row is passed in, and keeps the looked-up views in a ViewHolder stored in the row's tag
 * so reused rows skip the lookups. On each bind the entity's isChecked flag picks the header look
 * or the option look, and groupTitle fills whichever label is shown.
 */
package app.calvotor.options

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.ui.view.CustomClickTextView
import au.com.dortelio.ui.view.CustomTextView

class CalvoTorOptionsAdapter(ctx: Context, private val items: List<BaseEntity>) : BaseAdapter() {
    private val inflater: LayoutInflater

    init {
        this.inflater = LayoutInflater.from(ctx)
    }

    override fun getCount(): Int {
        return items.size
    }

    override fun getItem(position: Int): Any {
        return items[position]
    }

    /**
     * Every position reports the same id, 0.
     */
    override fun getItemId(position: Int): Long {
        return 0
    }

    /**
     * A null convertView means a new row, so the holder is built and saved as the tag; a reused
     * row must already carry a ViewHolder tag, or the cast in the else branch throws.
     */
    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        val viewHolder: ViewHolder
        val view: View
        if (convertView == null) {
            view = inflater.inflate(R.layout.item_sleep_spinner_drop_down, parent, false)
            viewHolder = ViewHolder(view)
            view.tag = viewHolder
        } else {
            view = convertView
            viewHolder = convertView.tag as ViewHolder
        }
        val entity = items[position]
        // isChecked marks a header row: the header label shows while the option label and
        // separator are hidden.
        if (entity.isChecked) {
            viewHolder.groupText?.visibility = View.VISIBLE
            viewHolder.separatorView?.visibility = View.GONE
            viewHolder.itemText?.visibility = View.GONE
            viewHolder.groupText?.text = entity.groupTitle
            // This overrides the VISIBLE set above: a header whose groupTitle is null or empty
            // collapses, leaving all three views GONE.
            viewHolder.groupText?.visibility = if (!entity.groupTitle.isNullOrEmpty()) View.VISIBLE else View.GONE
        } else {
            viewHolder.groupText?.visibility = View.GONE
            viewHolder.separatorView?.visibility = View.VISIBLE
            viewHolder.itemText?.visibility = View.VISIBLE
            // An option row shows groupTitle in the option label, with the separator visible.
            viewHolder.itemText?.text = entity.groupTitle
        }
        return view
    }

    /**
     * The fields are nullable because each findViewById returns null when the id is missing from
     * the inflated layout.
     */
    inner class ViewHolder internal constructor(view: View) : RecyclerView.ViewHolder(view) {
        val groupText: TextView?
        val itemText: TextView?
        val separatorView: View?

        init {
            this.groupText = itemView.findViewById<CustomTextView>(R.id.item_sleep_spn_group)
            this.itemText = itemView.findViewById<CustomClickTextView>(R.id.item_sleep_spn_item)
            this.separatorView = itemView.findViewById(R.id.item_sleep_spn_sep)

            // Group headers swallow clicks so they cannot be picked as an option
            groupText?.setOnClickListener { }
            // Options leave the touch to the drop-down list, which selects the row
            itemText?.isClickable = false
            itemText?.isFocusable = false
        }

    }

}
