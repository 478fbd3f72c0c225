/*
 * Supplies the rows of a ListPopupWindow from SettingEntity options, with each row showing its
 * option's name.
 */
package app.selecttask

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.SettingEntity

/** Rows of an option popup (ListPopupWindow): one label per option. */
class OptionAdapter(private val activity: Activity, private val options: List<SettingEntity>) : BaseAdapter() {

    override fun getCount(): Int = options.size

    override fun getItem(position: Int): SettingEntity = options[position]

    /**
     * Ids are plain positions, so they follow the order of the list.
     */
    override fun getItemId(position: Int): Long = position.toLong()

    override fun getView(position: Int, convertView: View?, parent: ViewGroup?): View {
        // A recycled view is reused instead of inflating a new one; the root of item_option must
        // be a TextView, or the cast below throws.
        val view = convertView ?: LayoutInflater.from(activity).inflate(R.layout.item_option, parent, false)
        (view as TextView).text = options[position].name
        return view
    }
}
