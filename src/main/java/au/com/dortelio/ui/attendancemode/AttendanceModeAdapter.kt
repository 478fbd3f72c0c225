/*
 * Binds each person record to a checkbox row and writes the tick straight back into the record, so
 * the activity reads ticks from the adapter's list rather than from views. The activity's mode,
 * read on every bind, picks the label suffix and whether the signature button shows.
 */
package au.com.dortelio.ui.attendancemode

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.UserEntity

/**
 * Rows of the attendance screen: all of them are [items]; the ticked ones are [children]. In
 * the children mode each row also offers to update that child's signature.
 */
class AttendanceModeAdapter(
    private val activity: AttendanceModeActivity,
    val items: MutableList<UserEntity>
) : RecyclerView.Adapter<AttendanceModeAdapter.RowHolder>() {

    /** The ticked rows. */
    val children: List<UserEntity>
        get() = items.filter { it.isChecked }

    class RowHolder(view: View) : RecyclerView.ViewHolder(view) {
        val checkBox: CheckBox = view.findViewById(R.id.item_attendance_cb)
        val signButton: ImageButton = view.findViewById(R.id.item_attendance_btn_signature)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RowHolder =
        RowHolder(LayoutInflater.from(activity).inflate(R.layout.item_attendance, parent, false))

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: RowHolder, position: Int) {
        val child = items[position]
        // A recycled holder still has the previous row's listener; clearing it first stops the
        // isChecked set below from writing into that other record.
        holder.checkBox.setOnCheckedChangeListener(null)
        holder.checkBox.text = label(child)
        holder.checkBox.isChecked = child.isChecked
        holder.checkBox.setOnCheckedChangeListener { _, isChecked -> child.isChecked = isChecked }
        holder.signButton.visibility = if (activity.mode == 3) View.VISIBLE else View.GONE
        holder.signButton.setOnClickListener { activity.showUpdateSignature(child) }
    }

    private fun label(child: UserEntity): String {
        // Name wins; otherwise firstname and surname are joined with nulls skipped, so both null
        // gives "". For example, name "Sam" with status "signin" is labelled "Sam (signin)".
        val name = child.name ?: listOfNotNull(child.firstname, child.surname).joinToString(" ")
        val extra = if (activity.mode == 1) child.medication else child.status
        return if (extra.isNullOrEmpty()) name else "$name ($extra)"
    }
}
