/*
 * Shows the sunscreen report list in the shared report layout and passes data work to
 * SunscreenPresenter. initViews sets this fragment as the row click listener, shows the header and
 * fills the room spinner from the host activity, which must be a ReportActivity or the cast
 * throws. loadReports asks the presenter for the chosen room's reports, showReports ends the
 * refresh and installs a new adapter, and a row click submits that report with the time text.
 */
package app.report.sunscreen

import android.view.View
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.ui.report.reports.ReportActivity
import app.main.core.ui.report.BaseMvvmFragment
import app.core.common.ui.widget.listener.ItemClickListener

class SunscreenReportFragment : BaseMvvmFragment<SunscreenView, SunscreenPresenter>(), SunscreenView, ItemClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_report
    }

    override fun getPresenterClass(): Class<SunscreenPresenter> {
        return SunscreenPresenter::class.java
    }

    override fun initViews() {
        super.initViews()
        setItemClickListener(this)
        getHeaderView().setVisibility(View.VISIBLE)
        setupRoomSpinner((getBaseActivity() as ReportActivity).rooms, -1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadReports(isLoadMore: Boolean) {
        val selectedItemPosition = getRoomSpinner().getSelectedItemPosition()
        getRefreshLayout().setRefreshing(true)
        // Position 0 means no room filter and sends "-"; any other position reads the RoomEntity
        // at that same index, e.g. position 2 sends getRooms()[2].id.
        getPresenter().getReports(
                if (selectedItemPosition != 0) (getRooms().get(selectedItemPosition) as RoomEntity).id else "-")
    }

    override fun showReports(reportEntities: List<ReportEntity>?) {
        getRefreshLayout().setRefreshing(false)
        // Each result builds a new adapter, which replaces the previous one; the list passed in
        // may be null.
        getRecyclerView().setAdapter(SunscreenReportAdapter(getBaseActivity(), this, reportEntities))
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        val reportEntity = item as ReportEntity
        // Characters at or below space are trimmed from both ends of the time text before it is
        // submitted.
        getPresenter().submitSunscreen(reportEntity, getTimeView().getText().toString().trim { it <= ' ' })
    }
}
