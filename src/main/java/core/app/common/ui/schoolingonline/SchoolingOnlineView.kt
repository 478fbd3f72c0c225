/*
 * The screen that receives the parsed video list from SchoolingOnlineViewModel.
 */
package core.app.common.ui.schoolingonline

import app.core.common.mvvm.BaseView
import au.com.dortelio.entity.YoutubeFeed

interface SchoolingOnlineView : BaseView {
    fun showVideos(videos: List<YoutubeFeed>)
}
