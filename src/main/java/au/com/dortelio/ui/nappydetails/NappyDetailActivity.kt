/*
 * Loads the rooms when the screen opens, then shows the nappy change records for whichever room is
 * picked in a spinner, and lets a row be swiped left and deleted after a confirmation. initView
 * requests the room list through RoomCallback. showRooms fills the room spinner, and each spinner
 * selection requests that room's nappy changes through RoomUsersCallback. showReports then builds
 * a fresh NappyDetailAdapter for the swipe list. The two lateinit fields carry state between these
 * steps, so the room and report lists must arrive before a selection or a delete can use them.
 */
package au.com.dortelio.ui.nappydetails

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
import app.core.common.ui.nappydetails.NappyDeleteCallback
import app.core.common.ui.nappydetails.NappyDetailAdapter
import app.core.common.ui.nappydetails.NappyDetailView
import app.core.common.ui.nappydetails.NappyDetailViewModel
import app.core.common.ui.nappydetails.RoomCallback
import app.core.common.ui.nappydetails.RoomUsersCallback
import app.core.common.ui.widget.listener.ItemClickListener
import app.config.ApiCallback
import app.config.DialogHelper
import app.config.UserSession
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.ReportEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.swipelistview.SwipeListView
import com.google.gson.JsonObject

class NappyDetailActivity : BaseViewModelActivity<NappyDetailView, NappyDetailViewModel>(),
    NappyDetailView, ItemClickListener {
    /**
     * Set only in showRooms; the spinner listener indexes it by spinner position, so positions
     * must line up with list indices.
     */
    lateinit var mRooms: List<RoomEntity>
    /**
     * Assigned in showReports; the delete handler reads it, so confirming a delete before any
     * report list has arrived throws UninitializedPropertyAccessException.
     */
    lateinit var mAdapter: NappyDetailAdapter

    override fun initView(bundle: Bundle?) {
        super.initView(bundle)
        attachView(this)
        // The progress shown here is hidden in showRooms once the room list is delivered.
        showProgress()
        val observable = ApiClient().service.getAllRooms(
            "YOUR_CENTRE_ID",
            UserSession.getToken(),
            UserSession.getUserId()
        )
        observable.enqueue(
            ApiCallback(
                this,
                RoomCallback(getViewModel())
            )
        )
        // Only the filter spinner is hidden; the filter row itself is made visible next, so the
        // room spinner stays on screen.
        if (!DialogHelper.isFilterEnabled(this)) {
            findViewById<Spinner>(ViewIds.report_list_spn_filter).visibility = View.GONE
        }
        findViewById<LinearLayout>(ViewIds.report_list_ll_filter).visibility = View.VISIBLE
        findViewById<SwipeListView>(ViewIds.report_details_recycler_view).setSwipeMode(SwipeListView.SWIPE_MODE_LEFT)
        DialogHelper.setupSwipeListView(
            this,
            findViewById<SwipeListView>(ViewIds.report_details_recycler_view),
            true,
            false
        )
    }

    /**
     * Starts ReportActivity opened on the nappy changes page and finishes this screen, so this
     * activity does not stay on the back stack.
     */
    override fun navigateBack() {
        val intent = Intent(this, ReportActivity::class.java)
        intent.putExtra("intent_report_page", getString(R.string.nappy_changes))
        startActivity(intent)
        finish()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        val imgLeft = findViewById<ImageButton>(ViewIds.toolbar_btn_left)
        imgLeft.setImageResource(R.drawable.ic_action_back)
        val title = findViewById<CustomTextView>(ViewIds.toolbar_txt_title)
        title.setText(R.string.title_nappy_details)
        val imgRight = findViewById<ImageButton>(
            ViewIds.toolbar_btn_right
        )
        imgRight.setImageResource(R.drawable.ic_action_nappy)
    }

    override fun showRooms(roomList: List<RoomEntity>) {
        hideProgress()
        mRooms = roomList
        DialogHelper.setupRoomSpinner(this, findViewById<Spinner>(ViewIds.report_list_spn_room), roomList, -1,
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                    val spnRoom = findViewById<Spinner>(ViewIds.report_list_spn_room)
                    val selectedPosition = spnRoom.selectedItemPosition
                    val centreId: String
                    var centreName = "-"
                    // Position 0 sends "-" as both id and name, so mRooms[0] is never read;
                    // position 2 sends mRooms[2].id and mRooms[2].roomName.
                    if (selectedPosition != 0) {
                        centreId = mRooms[selectedPosition].id
                        centreName = mRooms[selectedPosition].roomName
                    } else {
                        centreId = "-"
                    }
                    val viewModel = getViewModel()
                    // This progress is hidden in showReports.
                    viewModel.view?.showProgress()
                    val observable = ApiClient().service.getNappyChanges(
                        "YOUR_CENTRE_ID",
                        UserSession.getToken(),
                        UserSession.getUserId(),
                        centreId
                    )
                    // Unlike the room request, this callback is enqueued without an ApiCallback
                    // wrapper.
                    observable.enqueue(RoomUsersCallback(viewModel, centreName))
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            })
    }

    /**
     * The confirm listener runs only on OK; cancel has no listener, so nothing happens then.
     */
    override fun onItemClick(obj: Any?, view: View, position: Int) {
        DialogHelper.showConfirmDialog(
            this,
            getString(R.string.delete),
            getString(R.string.msg_are_you_sure_want_to_delete),
            getString(R.string.ok),
            getString(R.string.cancel),
            object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    // Closes any swiped-open row before the list changes under it.
                    findViewById<SwipeListView>(ViewIds.report_details_recycler_view).closeOpenedItems()
                    // Any item that is not a ReportEntity throws ClassCastException here.
                    val item: BaseEntity = obj as ReportEntity
                    // The row leaves the list before the server answers; NappyDeleteCallback
                    // receives the result.
                    mAdapter.items.remove(item)
                    mAdapter.notifyDataSetChanged()
                    val viewModel = getViewModel()
                    val nappyId = item.id
                    // The sent body looks like {"nappyChange": {"ChangeBy": userId, "Token":
                    // token, "Id": nappyId, "CentreId": centre}}.
                    val paramObject = JsonObject()
                    paramObject.addProperty("ChangeBy", UserSession.getUserId())
                    paramObject.addProperty("Token", UserSession.getToken())
                    paramObject.addProperty("Id", nappyId)
                    paramObject.addProperty("CentreId", "YOUR_CENTRE_ID")
                    // the request body wraps the change under "nappyChange"
                    val body = JsonObject()
                    body.add("nappyChange", paramObject)
                    val observable = ApiClient().service.deleteReport(body)
                    observable.enqueue(NappyDeleteCallback(viewModel))
                }
            }, null, false
        )
    }

    /**
     * Runs again for each room selection, replacing the previous adapter and list.
     */
    override fun showReports(reportList: List<ReportEntity>) {
        mAdapter = NappyDetailAdapter(this, reportList)
        val rcv = findViewById<SwipeListView>(ViewIds.report_details_recycler_view)
        rcv.adapter = mAdapter
        hideProgress()
    }

    /**
     * Action results cause no UI change here.
     */
    override fun onActionResult(isSuccess: Boolean) {

    }

    override fun getViewModelClass(): Class<NappyDetailViewModel> {
        return NappyDetailViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_report_details
    }
}
