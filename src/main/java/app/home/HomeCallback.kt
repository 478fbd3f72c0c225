/*
 * Delivers the staff member of the day to the home view. The answer is dropped when the screen is
 * finishing, when the status is an error or when there is no body.
 */
package app.home

import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Answer of getStaffInfo: the staff member of the day goes to HomeView.onStaffLoaded. A failure
 * leaves the header row as it is.
 */
class HomeCallback(private val presenter: HomePresenter, private val activity: BaseActivity) : Callback<UserEntity> {

    override fun onResponse(call: Call<UserEntity>, response: Response<UserEntity>) {
        if (activity.isFinishing || !response.isSuccessful) return
        // A successful status can still come with a null body, which is treated like a failure.
        val staff = response.body() ?: return
        presenter.view?.onStaffLoaded(staff)
    }

    override fun onFailure(call: Call<UserEntity>, t: Throwable) {}
}
