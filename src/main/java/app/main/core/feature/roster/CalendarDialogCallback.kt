/*
 * Turns the loaded week's own shifts into calendar insert requests once the user confirms the
 * dialog, taking them from RosterViewModel.myShifts through the activity's view model. Each
 * shift's date and times are parsed into device-local milliseconds, and one insert screen is
 * opened per shift, in list order.
 */
package app.main.core.feature.roster

import android.content.ActivityNotFoundException
import android.content.DialogInterface
import android.content.Intent
import android.provider.CalendarContract
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.roster.RosterActivity
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

/** Confirmed "add to calendar": hands each of my shifts of the week to the calendar app. */
class CalendarDialogCallback(private val activity: RosterActivity) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface?, which: Int) {
        val shifts = activity.getViewModel().myShifts()
        if (shifts.isEmpty()) {
            activity.showToastRes(R.string.roster_no_shifts)
            return
        }
        // Times are read in the device's default time zone, so begin and end are local wall-clock
        // instants.
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
        for (shift in shifts) {
            val times = try {
                Pair(
                    format.parse("${shift.date} ${shift.startTime}")!!.time,
                    format.parse("${shift.date} ${shift.endTime}")!!.time
                )
            } catch (e: ParseException) {
                // A shift whose date or time does not parse is skipped; the others still go to the
                // calendar.
                null
            } ?: continue
            val begin = times.first
            var end = times.second
            // A shift ending before it starts runs past midnight.
            if (end < begin) end += 24 * 60 * 60 * 1000L
            val intent = Intent(Intent.ACTION_INSERT)
                .setData(CalendarContract.Events.CONTENT_URI)
                .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, begin)
                .putExtra(CalendarContract.EXTRA_EVENT_END_TIME, end)
                .putExtra(
                    CalendarContract.Events.TITLE,
                    activity.getString(R.string.roster_shift_title, shift.roomName ?: "")
                )
                .putExtra(CalendarContract.Events.EVENT_LOCATION, shift.roomName ?: "")
            try {
                activity.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                activity.showToastRes(R.string.roster_no_calendar)
                // Without a calendar app, one toast is shown and the remaining shifts are not
                // attempted.
                return
            }
        }
    }
}
