/*
 * Hides the loading indicator and passes a mutable copy of the reports to the view; when no view
 * is attached the result is dropped.
 */
package app.feature.temperature

import au.com.dortelio.entity.ReportEntity
import io.reactivex.functions.Consumer

/** All the centre's temperature records have arrived. */
class TemperatureDetailLoadSuccess(private val vm: TemperatureDetailViewModel) : Consumer<List<ReportEntity>> {

    override fun accept(reports: List<ReportEntity>) {
        val view = vm.view ?: return
        view.hideLoading()
        view.showReports(ArrayList(reports))
    }
}
