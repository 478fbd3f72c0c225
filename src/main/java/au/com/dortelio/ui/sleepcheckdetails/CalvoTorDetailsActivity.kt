/*
 * Lists sleep check reports for a chosen room and lets the user delete one after confirming.
 * initView hides the filter spinner for non-admins, sets up the swipe list and requests the room
 * list; the rooms come back through showRooms. Choosing a room fetches that room's sleep checks on
 * an IO thread, and the results reach showReports, which creates mAdapter. Because mRooms and
 * mAdapter are lateinit, a room can only be selected after showRooms has run, and a delete only
 * works after showReports has run. The clock button leaves for ReportActivity and closes this
 * screen.
 */
package au.com.dortelio.ui.sleepcheckdetails

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.Spinner
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.swipelistview.SwipeListView
import com.google.gson.JsonObject
import app.core.common.ViewIds
import app.network.ApiClient
import core.app.common.ui.sleepcheckdetails.DeleteSleepCheckCallback
import core.app.common.ui.sleepcheckdetails.SleepCheckAdapter
import core.app.common.ui.sleepcheckdetails.SleepCheckCallback
import core.app.common.ui.sleepcheckdetails.SleepCheckDetailsView
import core.app.common.ui.sleepcheckdetails.SleepCheckDetailsViewModel
import core.app.common.ui.sleepcheckdetails.SleepCheckErrorConsumer
import core.app.common.ui.sleepcheckdetails.SleepCheckSuccessConsumer
import app.core.common.ui.widget.listener.ItemClickListener
import app.config.ApiCallback
import app.config.DialogHelper
import app.config.UserSession
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class CalvoTorDetailsActivity : BaseViewModelActivity<SleepCheckDetailsView, SleepCheckDetailsViewModel>(),
        SleepCheckDetailsView, ItemClickListener {

    /**
     * Rooms from the last showRooms call, indexed by spinner position.
     */
    lateinit var mRooms: List<RoomEntity>
    /**
     * Built in showReports; deletes change its items list directly.
     */
    lateinit var mAdapter: SleepCheckAdapter

    override fun getViewModelClass() = SleepCheckDetailsViewModel::class.java

    override fun getLayoutId() = R.layout.activity_report_details

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)

        // Only the filter spinner is hidden for non-admins; the filter row itself is shown to
        // every user.
        if (!DialogHelper.isAdmin(this)) {
            findViewById<Spinner>(ViewIds.report_list_spn_filter).visibility = View.GONE
        }
        findViewById<LinearLayout>(ViewIds.report_list_ll_filter).visibility = View.VISIBLE
        DialogHelper.setupSwipeListView(this, findViewById(ViewIds.report_details_recycler_view), true, false)

        val callBack = SleepCheckCallback(presenter)
        // The fixed id string, staff id and token go with the request; ApiCallback hands the
        // response to a SleepCheckCallback built around the presenter.
        ApiClient().service.getSleepCheckRooms(
                "5c1d72c4f0487413ec1986ac", UserSession.getStaffId(), UserSession.getToken())
                .enqueue(ApiCallback(this, callBack))
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        DialogHelper.showConfirmDialog(this, getString(R.string.delete),
                getString(R.string.msg_are_you_sure_want_to_delete), getString(R.string.ok), getString(R.string.cancel),
                DialogInterface.OnClickListener { _, _ ->
                    findViewById<SwipeListView>(ViewIds.report_details_recycler_view).closeOpenedItems()
                    // The row is removed from the adapter and redrawn before the delete request is
                    // sent; remove matches by equals, so an item not in the list leaves it
                    // unchanged.
                    val calvoTor = item as ReportEntity
                    mAdapter.items.remove(calvoTor)
                    mAdapter.notifyDataSetChanged()
                    val id = calvoTor.id
                    // A missing childId or attendanceDate is sent as null; the record is found by id.
                    val childId = calvoTor.childId
                    val attendanceDate = calvoTor.attendanceDate
                    // The staff id and token travel inside the body here, unlike the GET requests,
                    // where they are separate arguments.
                    val jCalvoTor = JsonObject()
                    jCalvoTor.addProperty("StaffId", UserSession.getStaffId())
                    jCalvoTor.addProperty("Token", UserSession.getToken())
                    jCalvoTor.addProperty("Id", id)
                    jCalvoTor.addProperty("ChildId", childId)
                    jCalvoTor.addProperty("AttendanceDate", attendanceDate)
                    // The request body wraps the sleep check fields under "calvoTor"
                    val body = JsonObject()
                    body.add("calvoTor", jCalvoTor)
                    // Only DeleteSleepCheckCallback handles the response; the list is not reloaded
                    // afterwards.
                    ApiClient().service.deleteCalvoTor(body).enqueue(DeleteSleepCheckCallback())
                }, null, false)
    }

    override fun showRooms(rooms: List<RoomEntity>) {
        hideProgress()
        mRooms = rooms

        val spnRoom = findViewById<Spinner>(ViewIds.report_list_spn_room)
        DialogHelper.setupSpinner(this, spnRoom, rooms, -1, object : AdapterView.OnItemSelectedListener {
            override fun onNothingSelected(parent: AdapterView<*>?) {}

            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // Position 0 asks for every room with "all"; any other position takes that same
                // index in mRooms, so position 2 uses mRooms[2].id.
                val roomId = if (position != 0) mRooms[position].id else "all"
                // If the presenter has no view attached, the loading call is skipped.
                presenter.view?.showLoading()
                // The request runs on an IO thread and the consumers run on the main thread, so
                // they can update views safely.
                ApiClient().service.getSleepChecksByRoom("5c1d72c4f0487413ec1986ac", UserSession.getStaffId(), UserSession.getToken(), roomId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(SleepCheckSuccessConsumer(presenter), SleepCheckErrorConsumer(presenter))
            }
        })
    }

    override fun showReports(sleepChecks: List<ReportEntity>) {
        // Each load replaces both the adapter and mAdapter, so later deletes work on the newest
        // list.
        mAdapter = SleepCheckAdapter(this, sleepChecks)
        findViewById<SwipeListView>(ViewIds.report_details_recycler_view).adapter = mAdapter
    }

    override fun openReportList() {
        val intent = Intent(this, ReportActivity::class.java)
        intent.putExtra("intent_report_page", getString(R.string.sleep_check))
        startActivity(intent)
        // finish takes this screen off the back stack, so going back from the report list does not
        // return here.
        finish()
    }

    /** The right (clock) button. */
    override fun onRightButtonClick() {
        openReportList()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<ImageButton>(ViewIds.toolbar_btn_right).setImageResource(R.drawable.ic_action_clock)
        findViewById<ImageButton>(ViewIds.toolbar_btn_right).visibility = View.VISIBLE
        findViewById<ImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).setText(R.string.title_sleep_check_details)
    }
}
