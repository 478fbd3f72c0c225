/*
 * Callbacks through which the home screen receives each timeline request's outcome; failures
 * arrive as null lists or false isSuccess flags, not as exceptions.
 */
package app.home

import app.core.common.mvvm.BaseView
import au.com.dortelio.entity.InfoEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.entity.PollResultEntity
import au.com.dortelio.entity.RoomEntity
import au.com.dortelio.entity.UserEntity

/**
 * The home timeline screen as HomePresenter and the timeline callbacks see it.
 */
interface HomeView : BaseView {

    /** A page of posts; null when the request failed. */
    fun onPostsLoaded(items: List<MediaEntity>?, isLoadmore: Boolean)

    /** The rooms offered by the filter menu. */
    fun onRoomsLoaded(items: List<RoomEntity>)

    /** The staff member of the day, shown in the header row. */
    fun onStaffLoaded(entity: UserEntity)

    fun onPostUpdated(entity: MediaEntity, position: Int)

    /**
     * The result object is passed together with isSuccess, whether or not the vote went through.
     */
    fun onPollVoted(entity: PollResultEntity, isSuccess: Boolean)

    /** "unpinned" after an unpin, anything else after a pin. */
    fun onPinResult(action: String)

    /** The centre's weather, whose UV index is shown in the header row. */
    fun onInfoLoaded(infoBean: InfoEntity)

    /**
     * isSuccess is false for a failed delete; the post and its position are supplied either way.
     */
    fun onPostDeleted(entity: MediaEntity, position: Int, isSuccess: Boolean)
}
