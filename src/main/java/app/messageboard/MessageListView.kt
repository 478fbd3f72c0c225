/*
 * The screen side of the staff message board, which receives lists of messages to show.
 */
package app.messageboard

import app.core.common.mvvm.BaseView
import au.com.dortelio.entity.MediaEntity

/**
 * The message board screen. A null list means the load failed; append adds the rows to the shown list.
 */
interface MessageListView : BaseView {
    fun showMessages(messageList: List<MediaEntity>?, append: Boolean)
}
