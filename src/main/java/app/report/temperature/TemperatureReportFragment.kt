/*
 * Shows the temperature report list in the shared report layout and passes data work to
 * TemperaturePresenter. initViews sets this fragment as the click listener, shows the header,
 * turns on a touch scroll bar with an alphabet indicator and fills the room spinner from the
 * ReportActivity host. loadReports requests the chosen room's reports, and showReports ends the
 * refresh and installs a new adapter. A row click submits that report with the text of the
 * report_list_edt_nappy view, read as is without trimming.
 */
package app.report.temperature

import android.view.View
import android.widget.RelativeLayout
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.view.CustomTextView
import com.turingtechnologies.materialscrollbar.AlphabetIndicator
import com.turingtechnologies.materialscrollbar.TouchScrollBar
import app.main.core.ui.report.BaseMvvmFragment
import app.core.common.ui.widget.listener.ItemClickListener

class TemperatureReportFragment : BaseMvvmFragment<TemperatureView, TemperaturePresenter>(), TemperatureView, ItemClickListener {
    override fun getLayoutId(): Int {
        return R.layout.fragment_report
    }

    override fun getPresenterClass(): Class<TemperaturePresenter> {
        return TemperaturePresenter::class.java
    }

    override fun initViews() {
        super.initViews()
        setItemClickListener(this)
        getHeaderView().setVisibility(View.VISIBLE)

        // This view and the next are looked up by the same id, once as RelativeLayout and once as
        // TouchScrollBar, so it must be both types or a cast throws.
        val touchScrollBar = requireView().findViewById<RelativeLayout>(R.id.report_list_touch_scroll_bar)
        touchScrollBar.visibility = View.VISIBLE

        val lisTouchScrollBar = requireView().findViewById<TouchScrollBar>(R.id.report_list_touch_scroll_bar)
        lisTouchScrollBar.setIndicator(AlphabetIndicator(getBaseActivity()), true)
        // With this set, the scroll bar can be dragged from any point along it, not just from its
        // handle.
        lisTouchScrollBar.setDraggableFromAnywhere(true)
        setupRoomSpinner((getBaseActivity() as ReportActivity).rooms, -1)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun loadReports(isLoadMore: Boolean) {
        val selectedItemPosition = getRoomSpinner().selectedItemPosition
        getRefreshLayout().isRefreshing = true
        getPresenter().getReports(
                if (selectedItemPosition != 0) (getRooms()[selectedItemPosition] as RoomEntity).id else "-")

    }

    override fun showReports(reportEntities: List<ReportEntity>?) {
        getRefreshLayout().setRefreshing(false)
        getRecyclerView().setAdapter(TemperatureReportAdapter(getBaseActivity(), this, reportEntities))
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        val reportEntity = item as ReportEntity
        getPresenter().submitTemperature(reportEntity, requireView().findViewById<CustomTextView>(R.id.report_list_edt_nappy).text.toString())
    }

    /**
     * An empty list gets no extra handling here.
     */
    override fun onListEmpty() {
    }
}
