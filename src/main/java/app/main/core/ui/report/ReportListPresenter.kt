/*
 * Fetches a report page's children for one room off the main thread and hands them to the attached
 * view, turning any failure into a null list.
 */
package app.main.core.ui.report

import app.config.UserSession
import app.main.core.base.BasePresenter
import app.network.ApiClient
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Loads the children of a room for a plain report page (daily info, nappy, sleep check, bottle). */
class ReportListPresenter : BasePresenter<ReportListView>() {

    /** [report] names the page for the server; [roomId] "-" means every room. A failure shows no rows. */
    fun getReports(report: String, roomId: String) {
        // The request runs on the io scheduler and its result is observed on the main thread; if
        // the view has detached by then, the result is dropped.
        ApiClient().service.getReportChildren("YOUR_CENTRE_ID", UserSession.getStaffId(), UserSession.getToken(), report, roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.showReports(it) }, { view?.showReports(null) })
    }
}
