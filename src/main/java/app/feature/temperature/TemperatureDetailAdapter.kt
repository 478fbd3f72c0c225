package app.feature.temperature

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseAdapter
import app.core.common.ui.widget.listener.ItemClickListener
import app.main.core.ui.report.ReportDetailHolder
import au.com.dortelio.entity.ReportEntity

/**
 * Temperature rows, over a copy of the list given; a swiped row goes to the activity's
 * onItemClick (delete with confirmation).
 */
class TemperatureDetailAdapter(activity: Activity, items: MutableList<ReportEntity>?) : BaseAdapter<ReportEntity>() {

    init {
        context = activity
        itemClickListener = activity as? ItemClickListener
        adapterItems = ArrayList(items.orEmpty())
    }

    /** Takes [item] out of the rows shown. */
    fun remove(item: ReportEntity) {
        val index = adapterItems.indexOf(item)
        if (index < 0) return
        adapterItems.removeAt(index)
        notifyItemRemoved(index)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ReportDetailHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ReportDetailHolder).bind(adapterItems[position])
    }
}
