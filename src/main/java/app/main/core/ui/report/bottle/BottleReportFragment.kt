package app.main.core.ui.report.bottle

import app.main.core.ui.report.BaseMvvmFragment
import app.main.core.ui.report.ReportListPresenter
import app.main.core.ui.report.ReportListView
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.ui.report.reports.ReportActivity

/** The bottles page: the children of the chosen room. */
class BottleReportFragment : BaseMvvmFragment<ReportListView, ReportListPresenter>(), ReportListView {

    override fun getLayoutId(): Int = R.layout.fragment_report

    override fun getPresenterClass(): Class<ReportListPresenter> = ReportListPresenter::class.java

    override fun initViews() {
        super.initViews()
        setupRoomSpinner((getBaseActivity() as ReportActivity).rooms, -1)
    }

    override fun loadReports(z: Boolean) {
        getRefreshLayout().isRefreshing = true
        presenter.getReports("bottle", getSelectedRoomId())
    }

    override fun showReports(reports: List<ReportEntity>?) {
        super.showReports(reports)
    }
}
