/*
 * Serves the attendance page: it lists a room's children for a day, and moves chosen children to
 * another room, reporting success or failure back. Results arrive on the main thread and are
 * dropped if the view has gone.
 */
package app.main.core.ui.report.attendance

import app.config.UserSession
import app.main.core.base.BasePresenter
import app.network.ApiClient
import au.com.dortelio.entity.UserEntity
import com.google.gson.JsonArray
import com.google.gson.JsonObject
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/** Lists the children attending on a day and moves children to another room. */
class AttendancePresenter : BasePresenter<AttendanceView>() {

    /** The children of [roomId] ("-" = every room) attending on [date]; a failure shows none. */
    fun getChildren(roomId: String, date: String) {
        ApiClient().service.getChildrenByDay("YOUR_CENTRE_ID", UserSession.getStaffId(), UserSession.getToken(), roomId, date)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.showChildren(it) }, { view?.showChildren(null) })
    }

    /** Moves [children] to the room [roomId] on the server. */
    fun moveChildren(children: List<UserEntity>, roomId: String) {
        val ids = JsonArray()
        // Each child is sent by childId, falling back to id when childId is null; e.g. one child
        // with childId 7 and one with only id 9 give ChildIds [7, 9].
        children.forEach { ids.add(it.childId ?: it.id) }
        val update = JsonObject()
        update.addProperty("StaffId", UserSession.getStaffId())
        update.addProperty("Token", UserSession.getToken())
        update.addProperty("CentreId", "YOUR_CENTRE_ID")
        update.addProperty("RoomId", roomId)
        update.add("ChildIds", ids)
        // The server expects these fields wrapped under "children".
        val body = JsonObject()
        body.add("children", update)
        // Progress is shown before the call, and both outcomes end in onChildrenMoved.
        view?.showProgress()
        ApiClient().service.updateChildren(body)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ view?.onChildrenMoved(true) }, { view?.onChildrenMoved(false) })
    }
}
