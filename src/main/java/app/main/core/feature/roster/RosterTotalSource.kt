/*
 * Runs as a Callable, turning shift start and end texts into one total-hours string.
 */
package app.main.core.feature.roster

import au.com.dortelio.entity.RosterEntity
import java.math.BigDecimal
import java.math.RoundingMode
import java.util.concurrent.Callable

/** Sums the hours of [rosters] (a shift ending before it starts runs past midnight). */
class RosterTotalSource(private val rosters: ArrayList<RosterEntity>) : Callable<String> {

    override fun call(): String {
        var minutes = 0L
        for (roster in rosters) {
            val start = minutesOf(roster.startTime) ?: continue
            val end = minutesOf(roster.endTime) ?: continue
            // A night shift from 22:00 to 06:00 counts 360 + 1440 - 1320 = 480 minutes; entries
            // with an unreadable time are skipped.
            minutes += if (end >= start) end - start else end + 24 * 60 - start
        }
        // Rounds to two decimals, half up, then drops trailing zeros: 480 min gives "8", 100 min
        // gives "1.67", and 4800 min gives "80" because toPlainString avoids exponent form.
        return BigDecimal(minutes).divide(BigDecimal(60), 2, RoundingMode.HALF_UP)
            .stripTrailingZeros().toPlainString()
    }

    companion object {
        /** `HH:mm` to minutes after midnight, or null when it does not parse. */
        fun minutesOf(time: String?): Long? {
            // Seconds are ignored, so "09:30:00" gives 570; "0930" has no colon and gives null.
            val parts = time?.trim()?.split(":") ?: return null
            if (parts.size < 2) return null
            val hours = parts[0].toLongOrNull() ?: return null
            val minutes = parts[1].take(2).toLongOrNull() ?: return null
            return hours * 60 + minutes
        }
    }
}
