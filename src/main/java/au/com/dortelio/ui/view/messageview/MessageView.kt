/*
 * Binds one message to a layout inflated into this vertical layout. setMedia fills the author and
 * text and picks the flag label and background from the message's flag. It then sets click
 * listeners that pass the edit, delete and flag actions to the listener. The flag value is read
 * once per bind, so a flag change shows only after setMedia is called again.
 */
package au.com.dortelio.ui.view.messageview

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseActivity
import app.listener.message.MessageActionListener

/**
 * One message-board message: its author and text, and edit, delete and flag actions that are
 * handed to the listener (the flag action asks for the opposite of the current flag).
 */
class MessageView : LinearLayout {

    private val author: TextView
    private val text: TextView
    private val editAction: TextView
    private val deleteAction: TextView
    private val flagAction: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = LinearLayout.VERTICAL
        // Inflating with attachToRoot true adds the layout's views into this view, so findViewById
        // below finds them.
        LayoutInflater.from(context).inflate(R.layout.view_message, this, true)
        author = findViewById(R.id.view_message_txt_author)
        text = findViewById(R.id.view_message_txt_text)
        editAction = findViewById(R.id.view_message_btn_edit)
        deleteAction = findViewById(R.id.view_message_btn_delete)
        flagAction = findViewById(R.id.view_message_btn_flag)
    }

    fun setMedia(activity: BaseActivity, media: MediaEntity, listener: MessageActionListener) {
        author.text = media.username
        text.text = media.post
        // The flag is read once here; the click listener below uses this captured value.
        val flagged = media.isFlagged
        flagAction.setText(if (flagged) R.string.view_message_unflag else R.string.view_message_flag)
        // Flagged messages get a tinted background; otherwise the background is transparent.
        setBackgroundColor(activity.getColor(if (flagged) R.color.view_message_flagged else android.R.color.transparent))
        // The listeners are replaced on every bind, so a reused view reports actions for its
        // current message.
        editAction.setOnClickListener { listener.onEdit(media) }
        // onDelete takes no argument, so the listener must already know which message this view
        // holds.
        deleteAction.setOnClickListener { listener.onDelete() }
        // The listener gets the opposite of the flag: a flagged message asks for false, and an
        // unflagged one asks for true.
        flagAction.setOnClickListener { listener.onFlagChanged(!flagged) }
    }
}
