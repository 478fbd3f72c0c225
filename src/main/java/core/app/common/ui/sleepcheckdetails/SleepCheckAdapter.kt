package core.app.common.ui.sleepcheckdetails

import android.app.Activity
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.base.adapter.BaseAdapter
import app.core.common.ui.widget.listener.ItemClickListener
import app.main.core.ui.report.ReportDetailHolder
import au.com.dortelio.entity.ReportEntity

/** Sleep check rows; a swiped row goes to the activity's onItemClick (delete with confirmation). */
class SleepCheckAdapter(activity: Activity, list: List<ReportEntity>) : BaseAdapter<ReportEntity>() {

    init {
        context = activity
        itemClickListener = activity as? ItemClickListener
        adapterItems = ArrayList(list)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        ReportDetailHolder.create(parent)

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        (holder as ReportDetailHolder).bind(adapterItems[position])
    }
}
