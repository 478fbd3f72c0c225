/*
 * Does nothing on success, because the list needs no further change.
 */
package app.feature.temperature

import io.reactivex.functions.Consumer

/** The server deleted a temperature record (its row had already left the list). */
object TemperatureDetailDeleteSuccess : Consumer<Any> {

    override fun accept(result: Any) {
    }
}
