/*
 * Binds a fixed list of YoutubeFeed videos to cards, one per position, and loads each thumbnail
 * with Glide scoped to the activity. Taps go straight to that same activity, so the adapter keeps
 * no state besides the list.
 */
package core.app.common.ui.schoolingonline

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.core.common.ui.widget.listener.ItemClickListener
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.YoutubeFeed
import au.com.dortelio.ui.view.CustomTextView
import com.bumptech.glide.Glide

/**
 * One card per video: thumbnail and title. A tap goes to the activity, which must be an ItemClickListener.
 */
class SchoolingOnlineAdapter(private val activity: Activity, private val videos: List<YoutubeFeed>) :
    RecyclerView.Adapter<SchoolingOnlineAdapter.VideoHolder>() {

    /**
     * The cast happens once, at construction, so an activity that is not an ItemClickListener
     * fails here with a ClassCastException.
     */
    private val listener = activity as ItemClickListener

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VideoHolder =
        VideoHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_schooling_online, parent, false))

    override fun onBindViewHolder(holder: VideoHolder, position: Int) {
        val video = videos[position]
        holder.title.text = video.title
        Glide.with(activity).load(video.thumbnail).into(holder.thumbnail)
        // The video is the one bound here, but the position is read at tap time and can be
        // NO_POSITION while the row is being removed.
        holder.itemView.setOnClickListener { listener.onItemClick(video, it, holder.adapterPosition) }
    }

    override fun getItemCount(): Int = videos.size

    class VideoHolder(view: View) : RecyclerView.ViewHolder(view) {
        val thumbnail: ImageView = view.findViewById(R.id.item_schooling_online_imv_thumbnail)
        val title: CustomTextView = view.findViewById(R.id.item_schooling_online_tv_title)
    }
}
