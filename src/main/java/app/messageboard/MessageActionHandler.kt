package app.messageboard

import android.content.Intent
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.messageboard.add.AddMessageActivity
import app.listener.message.MessageActionListener

/**
 * Acts on the row position and entity captured when the row was bound.
 */
class MessageActionHandler(private val adapter: MessageBoardAdapter,
                           private val position: Int,
                           private val message: MediaEntity,
                           private val holder: MessageBoardAdapter.MessageViewHolder) : MessageActionListener {
    override fun onDelete() {
        // Removes the row and animates only that removal.
        adapter.adapterItems.removeAt(this@MessageActionHandler.position)
        adapter.notifyItemRemoved(this@MessageActionHandler.position)
    }

    override fun onFlagChanged(flagged: Boolean) {
        adapter.itemClickListener?.onMessageFlagChanged(message, holder.messageView, position)
    }

    /**
     * Opens the editor with the given entity. Request code 10 identifies its result in
     * onActivityResult.
     */
    override fun onEdit(message: MediaEntity) {
        (adapter.context as BaseActivity).run {
            startActivityForResult(Intent(this, AddMessageActivity::class.java).apply {
                putExtra("intent_program_detail", message)
            }, 10)
        }
    }
}
