/*
 * Drives the home feed list, where every row inflates one layout holding a header panel, an ad
 * panel and a post view, and binding decides which of them shows. setItemsWithHeader loads the
 * list and, when the network is reported available at that moment, inserts an empty MediaEntity at
 * index 0 and sets hasHeader. onBindViewHolder reads hasHeader to treat position 0 as that header.
 * Other rows are ads or posts, chosen by mediaType. Ads are hidden by a stored preference flag,
 * and tapping an ad opens the entity's url through Navigator.
 */
package app.home

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CircularImageView
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.postview.PostView
import app.base.adapter.BaseAdapter
import app.config.AppPrefs
import app.config.DialogHelper
import app.config.Navigator
import app.config.NetworkUtils
import app.core.common.ViewIds
import app.listener.post.ListItemListener

class HomeFeedAdapter(private val activity: BaseViewModelActivity<*, *>, private val callback: ListItemListener) : BaseAdapter<MediaEntity>() {

    /**
     * Built once from the activity and reused for every row created.
     */
    private val inflater = LayoutInflater.from(activity)
    // Whether setItemsWithHeader inserted the header row, which the network state later may not tell
    private var hasHeader = false

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates PostViewHolder.
        val viewHolder = holder as PostViewHolder
        // The first row is a header entry added by setItemsWithHeader
        val displayReplies = hasHeader && position == 0
        // Each branch sets the visibility of all four panels, so a recycled holder never keeps a
        // panel left visible by its previous row.
        if (displayReplies) {
            viewHolder.replyPanel.visibility = View.VISIBLE
            viewHolder.separator.visibility = View.GONE
            viewHolder.adsLayout.visibility = View.GONE
            viewHolder.postView.visibility = View.GONE

            val mediaEntity = adapterItems[position]
            viewHolder.replyName.text = mediaEntity.username
            viewHolder.replyViews.text = mediaEntity.uploadedUrl
            // A null userId is passed as an empty string.
            DialogHelper.loadAvatar(activity, viewHolder.replyAvatar, mediaEntity.userId ?: "", "staff", true)
        } else {
            viewHolder.replyPanel.visibility = View.GONE

            val mediaEntity = adapterItems[position]
            // The match is exact and case-sensitive; any other value is drawn as a post.
            if (mediaEntity.mediaType == "Advertisement") {
                viewHolder.postView.visibility = View.GONE
                val pref = AppPrefs.sharedPreferences
                // With no preferences available the flag reads false, so ads are shown.
                val isAdsOff = pref?.getBoolean("PREF_CONFIG_FEATURE_ADS_OFF", false) ?: false
                // With the flag set, the image is not loaded and the ad panel and separator are hidden.
                if (isAdsOff) {
                    viewHolder.separator.visibility = View.GONE
                    viewHolder.adsLayout.visibility = View.GONE
                } else {
                    viewHolder.adsLayout.visibility = View.VISIBLE
                    viewHolder.separator.visibility = View.VISIBLE
                    // When ads are shown, an ad row must carry a mediaUrl, or this line throws.
                    DialogHelper.loadImage(activity, viewHolder.adsImage, mediaEntity.mediaUrl!!, null)
                }
            } else {
                viewHolder.adsLayout.visibility = View.GONE
                viewHolder.separator.visibility = View.VISIBLE
                viewHolder.postView.visibility = View.VISIBLE
                // The position passed on includes the header offset when a header is present.
                viewHolder.postView.setMedia(activity, mediaEntity, position, false, callback)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // viewType is ignored; every row uses item_home and is shaped at bind time.
        return inflater.inflate(R.layout.item_home, parent, false)
                .let { PostViewHolder(it) }
    }

    /**
     * Replaces the entity at an index that must already exist and redraws only that row.
     */
    fun updateItem(mediaEntity: MediaEntity, position: Int) {
        adapterItems[position] = mediaEntity
        if (position < adapterItems.size) {
            notifyItemChanged(position)
        }
    }

    fun setItemsWithHeader(list: List<MediaEntity>?) {
        setItems(list)
        // The header depends on connectivity at call time, not on the list's contents.
        hasHeader = NetworkUtils.isNetworkAvailable()
        if (hasHeader) {
            // A null list is swapped for an empty one so the header can still be inserted.
            if (getItems() == null) {
                setItems(ArrayList<MediaEntity>())
            }
            (getItems() as ArrayList<MediaEntity>).add(0, MediaEntity())
        }
        // A full refresh is needed because the insertion moves every position.
        notifyDataSetChanged()
    }

    inner class PostViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        var postView: PostView = itemView.findViewById<PostView>(ViewIds.item_home_post_view)
        var adsLayout: FrameLayout = itemView.findViewById<FrameLayout>(ViewIds.item_home_fl_ads)
        var adsImage: ImageView = itemView.findViewById<ImageView>(ViewIds.item_home_imv_ads)
        var separator: View = itemView.findViewById<View>(ViewIds.item_home_view)

        var replyPanel: LinearLayout = itemView.findViewById<LinearLayout>(ViewIds.item_home_ll_rp)
        var replyAvatar: ImageView = itemView.findViewById<CircularImageView>(ViewIds.item_home_rp_imv_avatar)
        var replyName: TextView = itemView.findViewById<CustomTextView>(ViewIds.item_home_rp_tv_name)
        var replyViews: TextView = itemView.findViewById<CustomTextView>(ViewIds.item_home_rp_tv_uv)

        init {
            adsImage.setOnClickListener {
                // The entity is looked up from the row's position at tap time, not at bind time.
                val mediaEntity = adapterItems[adapterPosition]
                val url = mediaEntity.url
                Navigator.openUrl(activity, url)
            }
        }
    }
}
