/*
 * Drives the sunscreen page: it lists a room's "sunscreen" report children and posts a sunscreen
 * record for one child. It remembers the last room listed, so that after any record attempt the
 * same room's list is fetched again and the rows show the server's current state.
 */
package app.report.sunscreen

import app.config.UserSession
import app.main.core.base.BasePresenter
import app.network.ApiClient
import au.com.dortelio.entity.ReportEntity
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Lists a room's children with their sunscreen record and records a sunscreen application. */
class SunscreenPresenter : BasePresenter<SunscreenView>() {

    /** The room last listed, so the list can be reloaded after a record. */
    private var roomId = "-"

    /** [roomId] "-" lists every room; a failure shows an empty list. */
    fun getReports(roomId: String) {
        // Stored before the request, so a later submit reloads this room even if this load fails.
        this.roomId = roomId
        ApiClient().service.getReportChildren("YOUR_CENTRE_ID", UserSession.getStaffId(), UserSession.getToken(), "sunscreen", roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.showReports(it) }, { view?.showReports(null) })
    }

    /**
     * Records sunscreen for the child of [report] at [time] ("HH:mm"; the current time when
     * empty), then reloads the list so the row shows it.
     */
    fun submitSunscreen(report: ReportEntity, time: String) {
        val sunscreen = JsonObject()
        sunscreen.addProperty("StaffId", UserSession.getStaffId())
        sunscreen.addProperty("Token", UserSession.getToken())
        sunscreen.addProperty("CentreId", "YOUR_CENTRE_ID")
        sunscreen.addProperty("ChildId", report.childId)
        sunscreen.addProperty("RoomId", report.roomId)
        // An empty time becomes the device's current time in HH:mm, e.g. 14:05; any other text is
        // sent as given.
        sunscreen.addProperty("Time", time.ifEmpty { SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date()) })
        val body = JsonObject()
        body.add("sunscreen", sunscreen)
        ApiClient().service.addSunscreen(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ getReports(roomId) }, { getReports(roomId) })
    }
}
