/*
 * Builds the message board's requests from the session and hands each answer to a callback object
 * given this presenter. List pages carry the append flag through to that callback.
 */
package app.messageboard

import android.app.Activity
import app.config.UserSession
import app.main.core.base.BasePresenter
import app.network.ApiClient

/**
 * Loads the staff message board: a page of messages (optionally matching a search text) or one message.
 */
class MessageListViewModel : BasePresenter<MessageListView>() {

    /** filter "-" (or empty) lists every message; any other text searches for it. */
    fun fetchMessageList(activity: Activity, filter: String, offset: Int, append: Boolean) {
        ApiClient().service.getStaffMessages(
            UserSession.getCentreId(),
            UserSession.getUserId(),
            UserSession.getToken(),
            filter.ifEmpty { "-" },
            PAGE_SIZE,
            offset
        ).enqueue(GsonMediaCallback(this, activity, append))
    }

    fun fetchMessage(id: String) {
        // Only the single-message load shows progress; a page load does not.
        view?.showProgress()
        ApiClient().service.getStaffMessage(
            UserSession.getCentreId(),
            UserSession.getUserId(),
            UserSession.getToken(),
            id
        ).enqueue(MessageListCallback(this))
    }

    companion object {
        /**
         * The number of rows asked for in each page request.
         */
        const val PAGE_SIZE = 20
    }
}
