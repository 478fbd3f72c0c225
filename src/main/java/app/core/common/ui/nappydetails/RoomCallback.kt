/*
 * Retrofit callback that hands the room list to the view as a fresh ArrayList, using an empty list
 * when the body is null, as on an HTTP error.
 */
package app.core.common.ui.nappydetails

import au.com.dortelio.entity.RoomEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The centre's rooms for the nappy history's room spinner (failures: see ApiCallback). */
class RoomCallback(private val vm: NappyDetailViewModel) : Callback<List<RoomEntity>> {

    override fun onResponse(call: Call<List<RoomEntity>>, response: Response<List<RoomEntity>>) {
        vm.view?.showRooms(ArrayList(response.body().orEmpty()))
    }

    override fun onFailure(call: Call<List<RoomEntity>>, t: Throwable) {
    }
}
