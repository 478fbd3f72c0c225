/*
 * One plain report page: the spinner lists the host's rooms, and each load sends this page's
 * report name and the selected room to ReportListPresenter.
 */
package app.main.core.ui.report

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.report.reports.ReportActivity

/** A plain report page: the children of the chosen room with their [report] record of the day. */
open class ReportListFragment(private val report: String) : BaseMvvmFragment<ReportListView, ReportListPresenter>(), ReportListView {

    override fun getLayoutId(): Int = R.layout.fragment_report

    override fun getPresenterClass(): Class<ReportListPresenter> = ReportListPresenter::class.java

    override fun initViews() {
        super.initViews()
        // Only a ReportActivity host works here; the cast throws for any other activity.
        setupRoomSpinner((getBaseActivity() as ReportActivity).rooms, -1)
    }

    override fun loadReports(isLoadMore: Boolean) {
        getRefreshLayout().isRefreshing = true
        presenter.getReports(report, getSelectedRoomId())
    }
}
