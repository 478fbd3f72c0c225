/*
 * Loads the video feed as a raw response body, parses it on the IO scheduler and delivers the list
 * to the view on the main thread. Progress is shown before the request and dismissed on both
 * success and error. An error also shows a connection toast when the view is a BaseActivity.
 * parseFeed lives in the companion and depends only on its Reader.
 */
package core.app.common.ui.schoolingonline

import android.util.Xml
import app.main.core.base.BasePresenter
import app.network.ApiClient
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.YoutubeFeed
import au.com.dortelio.mvvm.base.BaseActivity
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import org.xmlpull.v1.XmlPullParser
import java.io.Reader

/**
 * Reads the channel's video feed (an Atom XML document) into YoutubeFeed items.
 */
class SchoolingOnlineViewModel : BasePresenter<SchoolingOnlineView>() {

    fun loadData() {
        view?.showProgress()
        ApiClient().service.getVideoFeed()
            .subscribeOn(Schedulers.io())
            .map { body: ResponseBody -> body.use { parseFeed(it.charStream()) } }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<List<YoutubeFeed>> {
                override fun onSubscribe(d: Disposable) {}

                override fun onNext(videos: List<YoutubeFeed>) {
                    view?.run {
                        dismissProgress()
                        showVideos(videos)
                    }
                }

                override fun onError(e: Throwable) {
                    view?.run {
                        dismissProgress()
                        (this as? BaseActivity)?.showToastRes(R.string.internet_connection_error)
                    }
                }

                override fun onComplete() {}
            })
    }

    companion object {
        private const val NS_YOUTUBE = "http://www.youtube.com/xml/schemas/2015"
        private const val NS_MEDIA = "http://search.yahoo.com/mrss/"

        /**
         * Each `entry` gives one item: `yt:videoId` (also its id), the entry's own `title` and the
         * `url` of `media:thumbnail`.
         */
        fun parseFeed(reader: Reader): List<YoutubeFeed> {
            val parser = Xml.newPullParser()
            // Without namespace processing, names would keep their prefixes and the namespace
            // checks below would never match.
            parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true)
            parser.setInput(reader)
            val videos = ArrayList<YoutubeFeed>()
            var entry: YoutubeFeed? = null
            var entryDepth = -1
            var event = parser.eventType
            while (event != XmlPullParser.END_DOCUMENT) {
                // This is a snapshot for the current event, so when the event opens an entry, the
                // new item is filled from the next event on.
                val current = entry
                if (event == XmlPullParser.START_TAG) {
                    val name = parser.name
                    val ns = parser.namespace
                    if (current == null) {
                        if (name == "entry") {
                            entry = YoutubeFeed()
                            entryDepth = parser.depth
                        }
                    } else if (name == "videoId" && ns == NS_YOUTUBE) {
                        // nextText leaves the parser on the end tag, so the next() call below
                        // moves past the element.
                        val id = parser.nextText().trim()
                        current.videoId = id
                        current.id = id
                    } else if (name == "title" && parser.depth == entryDepth + 1) {
                        current.title = parser.nextText().trim()
                    } else if (name == "thumbnail" && ns == NS_MEDIA) {
                        current.thumbnail = parser.getAttributeValue(null, "url")
                    }
                } else if (event == XmlPullParser.END_TAG && parser.name == "entry" && current != null) {
                    videos.add(current)
                    entry = null
                }
                event = parser.next()
            }
            return videos
        }
    }
}
