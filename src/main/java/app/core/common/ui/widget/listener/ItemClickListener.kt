/*
 * Callback interface that adapters use to report row taps. Only onItemClick must be implemented,
 * since the flag hook defaults to it.
 */
package app.core.common.ui.widget.listener

import android.view.View
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.ui.view.messageview.MessageView

/** Row clicks of every list. */
interface ItemClickListener {

    fun onItemClick(item: Any?, view: View, position: Int)

    /** A message-board flag was stored; by default this is handled as a click on that row. */
    fun onMessageFlagChanged(message: MediaEntity, view: MessageView, position: Int) {
        onItemClick(message, view, position)
    }
}
