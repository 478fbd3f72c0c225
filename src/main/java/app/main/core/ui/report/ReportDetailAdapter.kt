/*
 * Feeds ReportDetailHolder rows from a fixed list, wiring the base adapter's context, click
 * listener and items in its constructor.
 */
package app.main.core.ui.report

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseAdapter
import app.core.common.ui.widget.listener.ItemClickListener
import au.com.dortelio.entity.ReportEntity

/**
 * Rows of a report history screen, over a copy of the list given; a swiped row goes to the
 * activity's onItemClick (delete with confirmation).
 */
open class ReportDetailAdapter(activity: Activity, items: List<ReportEntity>?) : BaseAdapter<ReportEntity>() {

    init {
        context = activity
        // The listener is set only when the activity implements ItemClickListener; otherwise it
        // stays null.
        itemClickListener = activity as? ItemClickListener
        // A null list gives an empty adapter.
        adapterItems = ArrayList(items.orEmpty())
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ReportDetailHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ReportDetailHolder).bind(adapterItems[position])
    }
}
