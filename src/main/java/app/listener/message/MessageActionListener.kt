/*
 * Callbacks from a message row: delete, flag set or cleared, and edit.
 */
package app.listener.message

import au.com.dortelio.entity.MediaEntity

/** Actions of one message-board row. */
interface MessageActionListener {

    fun onDelete()

    fun onFlagChanged(flagged: Boolean)

    fun onEdit(message: MediaEntity)
}
