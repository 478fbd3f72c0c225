/*
 * Splits a week of roster entries into seven day lists in the constructor, then serves one
 * RosterDayFragment per list with a short weekday title. The day slot comes from
 * RosterViewModel.dayIndex, so position 0 is Monday in both the pages and the titles.
 */
package app.main.core.feature.roster

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import au.com.dortelio.entity.RosterEntity
import java.text.DateFormatSymbols
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

/** Seven day pages, Monday to Sunday, each listing that day's entries of [list]. */
class RosterPagerAdapter(fm: FragmentManager, list: List<RosterEntity>?) :
    FragmentStatePagerAdapter(fm, FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    private val days: List<ArrayList<RosterEntity>> = List(7) { ArrayList<RosterEntity>() }

    init {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val cal = Calendar.getInstance()
        for (roster in list.orEmpty()) {
            val date = try {
                format.parse(roster.date ?: "")
            } catch (e: ParseException) {
                null
            } ?: continue
            cal.time = date
            days[RosterViewModel.dayIndex(cal)].add(roster)
        }
        // Sorted as text by start time, then by staff name; missing values count as empty and come
        // first.
        days.forEach { day -> day.sortWith(compareBy<RosterEntity>({ it.startTime ?: "" }, { it.staffName ?: "" })) }
    }

    override fun getCount(): Int = 7

    override fun getItem(position: Int): Fragment = RosterDayFragment.newInstance(days[position])

    override fun getPageTitle(position: Int): CharSequence {
        // Calendar numbers Monday to Saturday in order, but puts Sunday first.
        val weekday = if (position == 6) Calendar.SUNDAY else position + Calendar.MONDAY
        return DateFormatSymbols.getInstance().shortWeekdays[weekday]
    }

    /**
     * POSITION_NONE makes the pager rebuild every page on a data change instead of keeping the old
     * ones.
     */
    override fun getItemPosition(`object`: Any): Int = PagerAdapter.POSITION_NONE
}
