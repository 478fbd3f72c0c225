/*
 * Turns a posts response into one page update for the view: a copy of the body on success, null
 * otherwise.
 */
package app.home

import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseActivity
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Answer of getPosts: a page of posts goes to HomeView.onPostsLoaded; a failed request or an
 * error status gives null, which the screen shows as the connection toast. A fresh page also
 * (re)loads the rooms of the filter menu.
 */
class TimelineCallback(
    private val presenter: HomePresenter,
    private val activity: BaseActivity,
    private val isLoadmore: Boolean
) : Callback<List<MediaEntity>> {

    override fun onResponse(call: Call<List<MediaEntity>>, response: Response<List<MediaEntity>>) {
        // A finishing screen gets nothing, not even the failure.
        if (activity.isFinishing) return
        // A successful status with a null body also yields null, so the screen shows it like any
        // other failure.
        val items = if (response.isSuccessful) response.body()?.let { ArrayList(it) } else null
        presenter.view?.onPostsLoaded(items, isLoadmore)
        // Only a fresh page that arrived reloads the rooms; paging further or failing leaves the
        // filter menu as it is.
        if (items != null && !isLoadmore) {
            presenter.loadRooms(activity)
        }
    }

    override fun onFailure(call: Call<List<MediaEntity>>, t: Throwable) {
        if (activity.isFinishing) return
        presenter.view?.onPostsLoaded(null, isLoadmore)
    }
}
