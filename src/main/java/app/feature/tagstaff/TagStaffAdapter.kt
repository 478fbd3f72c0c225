/*
 * Binds each staff member to a check box and stores the ticks in the entities' own isChecked
 * flags, which getSelectedStaffs later filters. In single-select mode a new tick clears every
 * other ticked entry and redraws those rows.
 */
package app.feature.tagstaff

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.UserEntity

/** Staff rows with a check box each; [multiSelect] false keeps at most one ticked. */
class TagStaffAdapter(
    private val activity: Activity,
    private val staffs: MutableList<UserEntity>,
    private val multiSelect: Boolean
) : RecyclerView.Adapter<TagStaffAdapter.StaffHolder>() {

    class StaffHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.item_tag_staff_cb)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StaffHolder =
        StaffHolder(
            LayoutInflater.from(activity).inflate(R.layout.item_tag_staff, parent, false)
        )

    override fun getItemCount(): Int = staffs.size

    override fun onBindViewHolder(holder: StaffHolder, position: Int) {
        val staff = staffs[position]
        // The old listener is removed first, so setting the recycled box's text and state does not
        // write into the previous row's entity.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = displayName(staff)
        holder.checkBox.isChecked = staff.isChecked
        holder.checkBox.setOnCheckedChangeListener { _, isChecked ->
            val index = holder.adapterPosition
            // The position is read when the box changes, not captured at bind time; a row already
            // removed reports NO_POSITION and is ignored.
            if (index == RecyclerView.NO_POSITION) return@setOnCheckedChangeListener
            if (isChecked && !multiSelect) {
                // Only rows that were ticked get redrawn: ticking row 3 while row 1 is ticked
                // clears and refreshes row 1 alone.
                staffs.forEachIndexed { i, other ->
                    if (i != index && other.isChecked) {
                        other.isChecked = false
                        notifyItemChanged(i)
                    }
                }
            }
            staffs[index].isChecked = isChecked
        }
    }

    /** The ticked staff, in list order. */
    fun getSelectedStaffs(): ArrayList<UserEntity> = ArrayList(staffs.filter { it.isChecked })

    private fun displayName(staff: UserEntity): String =
        staff.staffName ?: staff.name
        ?: listOfNotNull(staff.firstname, staff.surname).joinToString(" ")
}
