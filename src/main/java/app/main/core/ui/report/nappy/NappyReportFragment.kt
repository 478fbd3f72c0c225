package app.main.core.ui.report.nappy

import app.main.core.ui.report.BaseMvvmFragment
import app.main.core.ui.report.ReportListPresenter
import app.main.core.ui.report.ReportListView
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.ui.report.reports.ReportActivity

/** The nappy changes page: the children of the chosen room. */
class NappyReportFragment : BaseMvvmFragment<ReportListView, ReportListPresenter>(), ReportListView {

    override fun getLayoutId(): Int = R.layout.fragment_report

    override fun getPresenterClass(): Class<ReportListPresenter> = ReportListPresenter::class.java

    override fun initViews() {
        super.initViews()
        setupRoomSpinner((getBaseActivity() as ReportActivity).rooms, -1)
    }

    override fun loadReports(z: Boolean) {
        getRefreshLayout().isRefreshing = true
        presenter.getReports("nappy", getSelectedRoomId())
    }

    override fun showReports(reports: List<ReportEntity>?) {
        super.showReports(reports)
    }
}
