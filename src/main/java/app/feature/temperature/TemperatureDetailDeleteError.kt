/*
 * Only logs the failed delete as a warning. The rows shown are left untouched and the view is not
 * told.
 */
package app.feature.temperature

import android.util.Log
import io.reactivex.functions.Consumer

/** The server did not delete a temperature record; it shows again on the next load. */
object TemperatureDetailDeleteError : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Log.w("TemperatureDetail", "temperature delete failed", error)
    }
}
