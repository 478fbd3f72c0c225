/*
 * Builds the home screen's room filter list: a locally made all-rooms entry, then the server's
 * rooms.
 */
package app.home

import android.app.Activity
import app.config.UserSession
import app.main.core.base.BasePresenter
import app.network.ApiClient
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.RoomEntity

/**
 * Presenter of the home timeline. The timeline requests are sent by HomeFragment; their answers
 * come back through the callbacks of this package, which hand them to [view].
 */
class HomePresenter : BasePresenter<HomeView>() {

    /**
     * Loads the centre's rooms for the filter menu. An "all rooms" entry with id "-" comes
     * first, so the menu can reset the filter; a failed request leaves the filter button hidden.
     */
    fun loadRooms(activity: Activity) {
        val allRooms = RoomEntity().apply {
            id = "-"
            roomName = activity.getString(R.string.home_filter_all_rooms)
        }
        // Errors are swallowed, so onRoomsLoaded is called only on success.
        ApiClient().service.getLeftMenuRooms("YOUR_CENTRE_ID", UserSession.getUserId(), UserSession.getToken())
            .subscribe({ rooms ->
                if (!activity.isFinishing) {
                    // Server rooms with id "-" are dropped, so the local entry is the only one
                    // with that id. For example, rooms A, -, B give all, A, B.
                    view?.onRoomsLoaded(listOf(allRooms) + rooms.filter { it.id != "-" })
                }
            }, {})
    }
}
