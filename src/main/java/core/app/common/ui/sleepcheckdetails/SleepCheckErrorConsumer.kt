/*
 * Logs a failed sleep check load under the SleepCheckDetails tag and ends the loading state if a
 * view is still attached.
 */
package core.app.common.ui.sleepcheckdetails

import android.util.Log
import io.reactivex.functions.Consumer

/** The sleep checks could not be loaded: the list stays as it was. */
class SleepCheckErrorConsumer(private val vm: SleepCheckDetailsViewModel) : Consumer<Throwable> {

    override fun accept(error: Throwable) {
        Log.w("SleepCheckDetails", "sleep checks failed", error)
        vm.view?.hideLoading()
    }
}
