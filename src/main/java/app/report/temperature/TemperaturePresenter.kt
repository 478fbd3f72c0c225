/*
 * Drives the temperature page: it lists a room's "temperature" report children and posts a trimmed
 * temperature, with the current time, for one child. The last room listed is kept, so that every
 * record attempt, successful or not, ends by reloading that room's list.
 */
package app.report.temperature

import app.config.UserSession
import app.main.core.base.BasePresenter
import app.network.ApiClient
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.ReportEntity
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Lists a room's children with their temperature and records a temperature check. */
class TemperaturePresenter : BasePresenter<TemperatureView>() {

    /** The room last listed, so the list can be reloaded after a record. */
    private var roomId = "-"

    /** [roomId] "-" lists every room; a failure shows an empty list. */
    fun getReports(roomId: String) {
        // Stored before the request, so a later submit reloads this room even if this load fails.
        this.roomId = roomId
        ApiClient().service.getReportChildren("YOUR_CENTRE_ID", UserSession.getStaffId(), UserSession.getToken(), "temperature", roomId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.showReports(it) }, { view?.showReports(null) })
    }

    /**
     * Records [value] as the temperature of the child of [report] now, then reloads the list so
     * the row shows it. An empty value is not sent.
     */
    fun submitTemperature(report: ReportEntity, value: String) {
        // Whitespace is trimmed first: " 37.2 " is sent as "37.2", and "   " is refused with a
        // message and no request.
        val temperature = value.trim()
        if (temperature.isEmpty()) {
            view?.showMessage(R.string.report_enter_temperature)
            return
        }
        val record = JsonObject()
        record.addProperty("StaffId", UserSession.getStaffId())
        record.addProperty("Token", UserSession.getToken())
        record.addProperty("CentreId", "YOUR_CENTRE_ID")
        record.addProperty("ChildId", report.childId)
        record.addProperty("RoomId", report.roomId)
        record.addProperty("Temperature", temperature)
        // The time is always the device's current time in HH:mm, e.g. 09:30.
        record.addProperty("Time", SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date()))
        val body = JsonObject()
        body.add("temperature", record)
        ApiClient().service.addTemperatureRecord(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ getReports(roomId) }, { getReports(roomId) })
    }
}
