/*
 * Retrofit callback for a room's nappy changes. It copies the body into a mutable list, fills in
 * blank room names, and hands the list to the attached view.
 */
package app.core.common.ui.nappydetails

import au.com.dortelio.entity.ReportEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The nappy changes of one room ([roomName], "-" for all rooms); rows the server sends without a
 * room name are labelled with it.
 */
class RoomUsersCallback(private val vm: NappyDetailViewModel, private val roomName: String) :
    Callback<List<ReportEntity>> {

    override fun onResponse(call: Call<List<ReportEntity>>, response: Response<List<ReportEntity>>) {
        val reports = ArrayList(response.body().orEmpty())
        // "-" stands for all rooms, so there is no single name to fill in.
        if (roomName != "-") {
            // Changes the entities in place: with roomName "Blue", a row whose roomName is null or
            // "" becomes "Blue".
            reports.filter { it.roomName.isNullOrEmpty() }.forEach { it.roomName = roomName }
        }
        val view = vm.view ?: return
        view.showReports(reports)
    }

    override fun onFailure(call: Call<List<ReportEntity>>, t: Throwable) {
        vm.view?.hideProgress()
    }
}
