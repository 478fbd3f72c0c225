/*
 * Shows one day page of the roster pager. RosterPagerAdapter builds it through newInstance with
 * that day's shifts, which travel in the fragment arguments so they survive recreation. The view
 * lists them and shows a blank-state text when there are none.
 */
package app.main.core.feature.roster

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.RosterEntity
import lib.app.core.base.fragment.MvpFragment

/** One day of the roster: its shifts (staff, room, times). */
class RosterDayFragment : MvpFragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View = inflater.inflate(R.layout.fragment_roster_day, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        @Suppress("UNCHECKED_CAST")
        val shifts = requireArguments().getSerializable(ARG_SHIFTS) as ArrayList<RosterEntity>
        val recyclerView = view.findViewById<RecyclerView>(R.id.roster_day_recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(requireContext())
        recyclerView.adapter = ShiftAdapter(shifts)
        view.findViewById<View>(R.id.roster_day_tv_empty).visibility =
            if (shifts.isEmpty()) View.VISIBLE else View.GONE
    }

    private class ShiftHolder(view: View) : RecyclerView.ViewHolder(view) {
        val staff: TextView = view.findViewById(R.id.item_roster_tv_staff)
        val room: TextView = view.findViewById(R.id.item_roster_tv_room)
        val time: TextView = view.findViewById(R.id.item_roster_tv_time)
    }

    private class ShiftAdapter(private val shifts: List<RosterEntity>) :
        RecyclerView.Adapter<ShiftHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ShiftHolder =
            ShiftHolder(
                LayoutInflater.from(parent.context).inflate(R.layout.item_roster, parent, false)
            )

        override fun getItemCount(): Int = shifts.size

        /**
         * A missing room or start time hides that field instead of leaving an empty line, so
         * entries with only a name and date show just the name.
         */
        override fun onBindViewHolder(holder: ShiftHolder, position: Int) {
            val shift = shifts[position]
            holder.staff.text = shift.staffName ?: ""
            holder.room.text = shift.roomName ?: ""
            holder.room.visibility = if (shift.roomName.isNullOrEmpty()) View.GONE else View.VISIBLE
            // With start 09:00 and no end, the text reads "09:00 - ".
            holder.time.text = if (shift.startTime.isNullOrEmpty()) "" else "${shift.startTime} - ${shift.endTime ?: ""}"
            holder.time.visibility = if (shift.startTime.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    companion object {
        private const val ARG_SHIFTS = "arg_shifts"

        /**
         * Takes an ArrayList rather than a List because the bundle needs a Serializable value.
         */
        fun newInstance(shifts: ArrayList<RosterEntity>): RosterDayFragment =
            RosterDayFragment().apply {
                arguments = Bundle().apply { putSerializable(ARG_SHIFTS, shifts) }
            }
    }
}
