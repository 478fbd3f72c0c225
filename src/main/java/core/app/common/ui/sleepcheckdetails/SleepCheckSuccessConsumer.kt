/*
 * Ends the loading state, then passes the loaded sleep checks to the view; if no view is attached,
 * the result is dropped.
 */
package core.app.common.ui.sleepcheckdetails

import au.com.dortelio.entity.ReportEntity
import io.reactivex.functions.Consumer

/** The sleep checks of the chosen room have arrived. */
class SleepCheckSuccessConsumer(private val vm: SleepCheckDetailsViewModel) : Consumer<List<ReportEntity>> {

    override fun accept(sleepChecks: List<ReportEntity>) {
        val view = vm.view ?: return
        view.hideLoading()
        view.showReports(sleepChecks)
    }
}
