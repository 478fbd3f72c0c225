/*
 * Binds each MediaEntity message to the MessageView of its row. On every bind the view gets a new
 * MessageActionHandler that holds this adapter, the row's position, the entity and the holder, so
 * delete, flag and edit act on that row. The hosting activity must implement ItemClickListener.
 * setMessages adopts the caller's list itself, so items the caller appends later and rows the
 * handler removes both change the same list. messageCount then gives the offset for the next page.
 */
package app.messageboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.messageview.MessageView
import app.core.common.ViewIds
import app.base.adapter.BaseAdapter
import app.core.common.ui.widget.listener.ItemClickListener

class MessageBoardAdapter(ctx: BaseActivity) : BaseAdapter<MediaEntity>() {

    init {
        context = ctx
        // Throws ClassCastException if the activity does not implement ItemClickListener.
        itemClickListener = ctx as ItemClickListener
    }

    override fun getItemViewType(position: Int): Int {
        val data = adapterItems[position]
        // Rows without comments are type 0 and rows with comments are type 1, yet both inflate the
        // same layout.
        return if (data.allComments.isNullOrEmpty()) 0 else 1
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val messageHolder = holder as MessageViewHolder
        val message = adapterItems[position]
        // A handler is built on each bind, so rows rebound after a delete capture their new
        // positions.
        messageHolder.messageView.setMedia(context as BaseActivity,
                message,
                MessageActionHandler(this,
                        position,
                        message,
                        messageHolder))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder
            = MessageViewHolder(LayoutInflater.from(parent.context)
            .inflate(R.layout.item_message_board,
                    parent,
                    false))

    /** Rows shown, which is also the offset the next page starts from. */
    fun messageCount(): Int = adapterItems.size

    /** Shows this very list, so later appends to it and row removals stay in step. */
    fun setMessages(list: MutableList<MediaEntity>) {
        // This does not notify the adapter; the caller has to trigger the redraw.
        adapterItems = list
    }

    inner class MessageViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val messageView: MessageView = view.findViewById(ViewIds.item_message_board)
    }

}
