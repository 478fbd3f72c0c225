/*
 * Builds the room spinner's list from the rooms response and passes it to the view, always placing
 * an entry with id "all" first.
 */
package core.app.common.ui.sleepcheckdetails

import android.content.Context
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.RoomEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The first request of the sleep check history: the centre's rooms, shown after an "all rooms"
 * entry. The spinner then selects that entry, which loads the centre's sleep checks.
 */
class SleepCheckCallback(private val vm: SleepCheckDetailsViewModel) : Callback<List<RoomEntity>> {

    override fun onResponse(call: Call<List<RoomEntity>>, response: Response<List<RoomEntity>>) {
        val view = vm.view ?: return
        val rooms = ArrayList<RoomEntity>()
        rooms.add(RoomEntity().apply {
            id = "all"
            // The label is resolved only when the view is a Context; otherwise roomName stays
            // null.
            roomName = (view as? Context)?.getString(R.string.all_rooms)
        })
        // An error response has no body, so the spinner still gets the all-rooms entry on its own.
        rooms.addAll(response.body().orEmpty())
        view.showRooms(rooms)
    }

    override fun onFailure(call: Call<List<RoomEntity>>, t: Throwable) {
    }
}
