package app.messageboard

import android.content.Intent
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.messageboard.add.AddMessageActivity
import app.listener.message.MessageActionListener

/**
 * Acts on the row position and entity captured when the row was bound; a delete takes the row's
 * position at the time of the tap, as an earlier delete may have moved the row.
 */
class MessageActionHandler(private val adapter: MessageBoardAdapter,
                           private val boundPosition: Int,
                           private val message: MediaEntity,
                           private val holder: MessageBoardAdapter.MessageViewHolder) : MessageActionListener {
    override fun onDelete() {
        MessageBoardRequests.delete(message)
        val position = holder.adapterPosition
        // Removes the row and animates only that removal; the rows after it are rebound so their
        // handlers capture their new positions.
        adapter.adapterItems.removeAt(position)
        adapter.notifyItemRemoved(position)
        adapter.notifyItemRangeChanged(position, adapter.itemCount - position)
    }

    override fun onFlagChanged(flagged: Boolean) {
        // The board reloads once the server has stored the flag.
        MessageBoardRequests.flag(message, flagged) {
            adapter.itemClickListener?.onMessageFlagChanged(message, holder.messageView, boundPosition)
        }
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
