/*
 * Shows a list of YouTube videos that can be pulled to refresh, and opens a tapped video in
 * PreviewActivity. initView attaches the activity to the presenter as its view, links
 * pull-to-refresh to presenter.loadData and asks for the first load. The results arrive in
 * showVideos, which picks a one- or two-column staggered grid and installs a new
 * SchoolingOnlineAdapter with this activity as the click listener. onItemClick turns the tapped
 * YoutubeFeed into a watch URL and passes it to the preview screen.
 */
package au.com.dortelio.ui.schoolingonline

import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.YoutubeFeed
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.preview.PreviewActivity
import au.com.dortelio.ui.view.CustomTextView
import app.core.common.ViewIds
import core.app.common.ui.schoolingonline.SchoolingOnlineAdapter
import core.app.common.ui.schoolingonline.SchoolingOnlineView
import core.app.common.ui.schoolingonline.SchoolingOnlineViewModel
import app.core.common.ui.widget.listener.ItemClickListener

class SchoolingOnlineActivity : BaseViewModelActivity<SchoolingOnlineView, SchoolingOnlineViewModel>(),
        SchoolingOnlineView, ItemClickListener {

    override fun getLayoutId() = R.layout.activity_schooling_online

    override fun getViewModelClass() = SchoolingOnlineViewModel::class.java

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)
        findViewById<SwipeRefreshLayout>(ViewIds.schooling_online_refresh_layout).setOnRefreshListener {
            // The refresh spinner is cleared at once rather than when the data arrives, so the
            // pull gesture only triggers a reload.
            findViewById<SwipeRefreshLayout>(ViewIds.schooling_online_refresh_layout).isRefreshing = false
            presenter.loadData()
        }
        // A single column is used until showVideos knows whether the screen counts as a tablet.
        findViewById<RecyclerView>(ViewIds.schooling_online_recycler_view).layoutManager =
                StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL)
        presenter.loadData()
    }

    override fun setupToolbar() {
        super.setupToolbar()
        findViewById<ImageButton>(ViewIds.toolbar_btn_right).visibility = View.INVISIBLE
        findViewById<ImageButton>(ViewIds.toolbar_btn_left).setImageResource(R.drawable.ic_action_back)
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title).text = getString(R.string.schooling_online)
    }

    override fun showVideos(videos: List<YoutubeFeed>) {
        var isTablet = resources.getBoolean(R.bool.is_tablet)
        if (!isTablet) {
            // A screen diagonal of at least 6.9 inches is also laid out as a tablet
            val displayMetrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(displayMetrics)
            // Pixels divided by dots per inch give inches: for example, 1920 px at 400 dpi is 4.8
            // in and 1080 px at 400 dpi is 2.7 in, a diagonal of about 5.5 in, which gives one
            // column.
            val height = displayMetrics.heightPixels / displayMetrics.ydpi
            val width = displayMetrics.widthPixels / displayMetrics.xdpi
            isTablet = Math.sqrt(height.toDouble() * height + width * width) >= 6.9
        }

        val span = if (isTablet) 2 else 1
        findViewById<RecyclerView>(ViewIds.schooling_online_recycler_view).layoutManager =
                StaggeredGridLayoutManager(span, StaggeredGridLayoutManager.VERTICAL)
        // Each call builds a new adapter, so a refresh replaces the list with the new videos
        // instead of merging them.
        findViewById<RecyclerView>(ViewIds.schooling_online_recycler_view).adapter =
                SchoolingOnlineAdapter(this, videos)
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        // The cast assumes the adapter reports only YoutubeFeed items; any other item throws
        // ClassCastException.
        val videoUrl = "https://www.youtube.com/watch?v=${(item as YoutubeFeed).videoId}"
        val intent = Intent(this, PreviewActivity::class.java)
        // The URL is passed as non-local media, with 0 under the post key.
        intent.putExtra("intent_preview_media", videoUrl)
        intent.putExtra("intent_preview_is_local", false)
        intent.putExtra("intent_preview_media_post", 0)
        startActivity(intent)
    }
}
