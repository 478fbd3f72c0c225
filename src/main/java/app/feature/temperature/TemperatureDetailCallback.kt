/*
 * Passes the rooms from a response to the view, with a missing body turned into an empty list. A
 * failure does nothing here.
 */
package app.feature.temperature

import au.com.dortelio.entity.RoomEntity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** The centre's rooms for the temperature history's room filter (failures: see ApiCallback). */
class TemperatureDetailCallback(private val vm: TemperatureDetailViewModel) : Callback<List<RoomEntity>> {

    override fun onResponse(call: Call<List<RoomEntity>>, response: Response<List<RoomEntity>>) {
        vm.view?.showRooms(ArrayList(response.body().orEmpty()))
    }

    override fun onFailure(call: Call<List<RoomEntity>>, t: Throwable) {
    }
}
