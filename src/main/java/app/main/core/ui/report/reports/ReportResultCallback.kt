/*
 * Passes the centre's rooms to ReportPresenter's view and ends its progress in both outcomes.
 */
package app.main.core.ui.report.reports

import au.com.dortelio.entity.RoomEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The centre's rooms for ReportActivity. Any answer opens the page (with no rooms when the
 * server refuses); a failed call is reported by the wrapping ApiCallback.
 */
class ReportResultCallback(private val presenter: ReportPresenter) : Callback<List<RoomEntity>> {

    override fun onResponse(call: Call<List<RoomEntity>>, response: Response<List<RoomEntity>>) {
        // If the view has detached, the callback ends with nothing done.
        val view = presenter.view ?: return
        view.dismissProgress()
        // An error response has a null body, which opens the page with no rooms.
        view.showRooms(ArrayList(response.body().orEmpty()))
    }

    override fun onFailure(call: Call<List<RoomEntity>>, t: Throwable) {
        presenter.view?.dismissProgress()
    }
}
