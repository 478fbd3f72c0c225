/*
 * Shows temperature-check reports in a swipeable list. It can filter them by room and lets the
 * user delete an entry. On start it asks for the rooms and the temperature reports as two separate
 * requests through the view model's callbacks. showReports keeps the full list in reports and
 * displays it. The room spinner then rebuilds the displayed list from that full copy. A confirmed
 * delete sends the request and removes the entry locally at once. The toolbar's temperature button
 * opens ReportActivity and closes this screen.
 */
package au.com.dortelio.ui.temperaturedetails

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import app.core.common.ViewIds
import app.network.ApiClient
import app.config.ApiCallback
import app.config.DialogHelper
import app.config.UserSession
import app.feature.temperature.TemperatureDetailAdapter
import app.feature.temperature.TemperatureDetailCallback
import app.feature.temperature.TemperatureDetailDeleteError
import app.feature.temperature.TemperatureDetailDeleteSuccess
import app.feature.temperature.TemperatureDetailLoadError
import app.feature.temperature.TemperatureDetailLoadSuccess
import app.feature.temperature.TemperatureDetailView
import app.feature.temperature.TemperatureDetailViewModel
import app.core.common.ui.widget.listener.ItemClickListener
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.swipelistview.SwipeListView
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class TemperatureDetailActivity: BaseViewModelActivity<TemperatureDetailView, TemperatureDetailViewModel>(),
        TemperatureDetailView,
        ItemClickListener {

    /**
     * This is the full, unfiltered report list that the room filter reads from. It stays null
     * until showReports runs.
     */
    var reports: ArrayList<ReportEntity>? = null
    /**
     * Reading this before the first showReportList call throws, because a lateinit property has no
     * value until it is assigned.
     */
    lateinit var mAdapter: TemperatureDetailAdapter

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        attachView(this)
        // Swipe mode and swipe setup must run before any adapter is attached, because
        // onItemClick depends on swiped rows.
        findViewById<SwipeListView>(ViewIds.report_details_recycler_view).setSwipeMode(SwipeListView.SWIPE_MODE_LEFT)
        DialogHelper.setupSwipeListView(
            this@TemperatureDetailActivity,
            findViewById(ViewIds.report_details_recycler_view),
            true, false
        )

        // Only the filter spinner is hidden here. The container below is always shown, so the room
        // spinner stays usable.
        if (!DialogHelper.isFilterEnabled(this)) {
            findViewById<Spinner>(ViewIds.report_list_spn_filter).visibility = View.GONE
        }

        findViewById<LinearLayout>(ViewIds.report_list_ll_filter).visibility = View.VISIBLE

        // Rooms feed the room filter spinner
        val roomsCallback = TemperatureDetailCallback(getViewModel())
        // The room request runs as an enqueued call wrapped in ApiCallback, while the temperature
        // request below uses an Rx subscription.
        ApiClient().service.getRooms("YOUR_CENTRE_ID", UserSession.getStaffId(), UserSession.getToken())
            .enqueue(ApiCallback(this, roomsCallback))

        val viewModel = getViewModel()
        viewModel.view?.showLoading()
        // subscribeOn(io) runs the request off the main thread, and observeOn(mainThread) delivers
        // the success or error handler on the UI thread.
        ApiClient().service.getTemperatures("YOUR_CENTRE_ID", UserSession.getStaffId(), UserSession.getToken())
            .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
            .subscribe(TemperatureDetailLoadSuccess(viewModel), TemperatureDetailLoadError(viewModel))
    }


    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<ImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title)
                .setText(R.string.temperature_checks)
        findViewById<ImageButton>(ViewIds.toolbar_btn_right).apply {
            setImageResource(R.drawable.ic_action_temperature)
            // Clearing the tint shows the temperature icon in its own colours.
            imageTintList = null
            visibility = View.VISIBLE
        }
    }

    /** The right (confirm) button. */
    override fun onRightButtonClick() {
        confirmSelection()
    }


    override fun getLayoutId(): Int = R.layout.activity_report_details

    override fun getViewModelClass(): Class<TemperatureDetailViewModel> = TemperatureDetailViewModel::class.java

    override fun showRooms(roomList: MutableList<RoomEntity>?) {
        DialogHelper.setupRoomSpinner(
            this,
            findViewById(ViewIds.report_list_spn_room),
            roomList,
            -1,
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View,
                    position: Int,
                    id: Long
                ) {
                    // Position 0 shows the whole list with no room check, even if it is still
                    // null.
                    if (position == 0) {
                        showReportList(reports)
                        return
                    }
                    // If no reports have loaded, choosing a room leaves the current list
                    // untouched.
                    if ((reports == null) ||
                            (reports?.isEmpty() == true)
                    ) return

                    val result = mutableListOf<ReportEntity>()
                    // The spinner position indexes roomList directly. For example, picking
                    // position 2 keeps only the reports whose roomId equals roomList[2].id.
                    val roomId = roomList!![position].id
                    reports!!.forEach {
                        if (it.roomId == roomId) {
                            result.add(it)
                        }
                    }
                    showReportList(result)
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {
                }
            })
    }

    /**
     * A new adapter is built on every filter change. mAdapter always points at the list currently
     * shown, and that is the list onItemClick removes from.
     */
    fun showReportList(reportList: MutableList<ReportEntity>?) {
        mAdapter = TemperatureDetailAdapter(this@TemperatureDetailActivity, reportList)
        findViewById<SwipeListView>(ViewIds.report_details_recycler_view).adapter = mAdapter
    }

    override fun showReports(changes: MutableList<ReportEntity>) {
        // The incoming list is kept as the full copy. The cast only succeeds if the list really is
        // an ArrayList.
        reports = changes as ArrayList<ReportEntity>
        showReportList(changes)
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        DialogHelper.showConfirmDialog(this, getString(R.string.delete),
                getString(R.string.msg_are_you_sure_want_to_delete),
                getString(R.string.ok),
                getString(R.string.cancel),
                DialogInterface.OnClickListener { _, _ ->
                    findViewById<SwipeListView>(ViewIds.report_details_recycler_view).closeOpenedItems()
                    // After this cast, item is used as a ReportEntity for the rest of the
                    // listener.
                    item as ReportEntity
                    // Request body: {"temperature": {StaffId, Token, Id, CentreId}}
                    val temperature = JsonObject()
                    temperature.addProperty("StaffId", UserSession.getStaffId())
                    temperature.addProperty("Token", UserSession.getToken())
                    temperature.addProperty("Id", item.id)
                    temperature.addProperty("CentreId", "YOUR_CENTRE_ID")
                    val body = JsonObject()
                    body.add("temperature", temperature)
                    // Local removal below does not wait for this request, so the row disappears
                    // even before the server answers.
                    ApiClient().service.deleteTemperature(body)
                        .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                        .subscribe(TemperatureDetailDeleteSuccess, TemperatureDetailDeleteError)
                    // The item is removed from the full list so a later filter change cannot bring
                    // it back. It is also removed from mAdapter, which holds the list currently on
                    // screen.
                    reports?.remove(item)
                    mAdapter.remove(item)
                }, null, false)
    }

    override fun confirmSelection() {
        // The page title is passed as an extra so ReportActivity knows which report page to open.
        // finish() removes this screen from the back stack.
        val intent = Intent(this, ReportActivity::class.java)
        intent.putExtra("intent_report_page", getString(R.string.temperature_checks))
        startActivity(intent)
        finish()
    }
}
