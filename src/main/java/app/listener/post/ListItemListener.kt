/*
 * Reports a tap in a post: the tapped view, the post and its position.
 */
package app.listener.post

import android.view.View
import au.com.dortelio.entity.MediaEntity

/** Clicks inside a timeline post; the clicked view's id tells which part was tapped. */
interface ListItemListener {

    fun onItemClick(view: View, entity: MediaEntity, position: Int)
}
