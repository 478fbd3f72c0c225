/*
 * RecyclerView adapter that shows each newsletter's title and forwards row taps, with the item and
 * its current position, to the hosting activity.
 */
package app.core.common.ui.newsletter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.core.common.ui.widget.listener.ItemClickListener
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.ui.view.CustomTextView

/**
 * One row per newsletter (its title). A tap goes to the activity, which must be an ItemClickListener.
 */
class NewsletterAdapter(activity: Activity, private val items: List<DiaryEntity>) :
    RecyclerView.Adapter<NewsletterAdapter.NewsletterHolder>() {

    /**
     * The cast runs once at construction, so an activity that is not an ItemClickListener throws
     * as soon as the adapter is created.
     */
    private val listener = activity as ItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsletterHolder =
        NewsletterHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_newsletter, parent, false))

    override fun onBindViewHolder(holder: NewsletterHolder, position: Int) {
        val item = items[position]
        holder.title.text = item.title
        // adapterPosition is read at tap time rather than at bind time, so it stays correct after
        // inserts or removals; it is -1 while the adapter has pending changes.
        holder.itemView.setOnClickListener { listener.onItemClick(item, it, holder.adapterPosition) }
    }

    override fun getItemCount(): Int = items.size

    class NewsletterHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: CustomTextView = view.findViewById(R.id.item_newsletter_tv_title)
    }
}
