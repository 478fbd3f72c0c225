/*
 * Logs the failure and hides the loading indicator; no reports are passed on, and nothing reaches
 * a detached view.
 */
package app.feature.temperature

import android.util.Log
import io.reactivex.functions.Consumer

/** The temperature records could not be loaded: the list stays empty. */
class TemperatureDetailLoadError(private val vm: TemperatureDetailViewModel) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Log.w("TemperatureDetail", "temperature records failed", error)
        vm.view?.hideLoading()
    }
}
