/*
 * Binds one timeline post to a vertical layout inflated from view_post. setMedia fills the avatar
 * through DialogHelper and fills the author, text, comment count and optional image. It then gives
 * every part one shared click listener. The listener learns which view was tapped along with the
 * post and its row position. Every field is reset on each bind, so a recycled view shows no
 * leftovers from its previous post.
 */
package au.com.dortelio.ui.view.postview

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CircularImageView
import app.config.DialogHelper
import app.listener.post.ListItemListener
import com.bumptech.glide.Glide

/**
 * One timeline post: the author's avatar and name, the text, the image and the comment count. Taps
 * on the avatar or name, and on the rest of the post, are reported to the listener with the tapped view.
 */
class PostView : LinearLayout {

    private val avatar: CircularImageView
    private val username: TextView
    private val content: TextView
    private val image: ImageView
    private val comments: TextView

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        orientation = LinearLayout.VERTICAL
        LayoutInflater.from(context).inflate(R.layout.view_post, this, true)
        avatar = findViewById(R.id.view_post_imv_avatar)
        username = findViewById(R.id.view_post_txt_username)
        content = findViewById(R.id.view_post_txt_content)
        image = findViewById(R.id.view_post_imv_media)
        comments = findViewById(R.id.view_post_txt_comments)
    }

    /**
     * Fills the post from [media] at row [position]. With [isFullPost] the whole text is shown;
     * otherwise it is cut to a few lines.
     */
    fun setMedia(activity: BaseViewModelActivity<*, *>, media: MediaEntity, position: Int, isFullPost: Boolean,
                 listener: ListItemListener) {
        // A missing user id is passed as an empty string rather than null.
        DialogHelper.loadAvatar(activity, avatar, media.userId ?: "", "staff", true)
        username.text = media.username
        content.text = media.post
        // Posts with no text collapse the text view instead of leaving a blank gap.
        content.visibility = if (media.post.isNullOrEmpty()) View.GONE else View.VISIBLE
        // The line limit is reset on both branches, so a recycled view never keeps the other
        // mode's limit.
        if (isFullPost) {
            content.maxLines = Int.MAX_VALUE
            content.ellipsize = null
        } else {
            // In list mode, text past five lines ends with an ellipsis.
            content.maxLines = 5
            content.ellipsize = TextUtils.TruncateAt.END
        }
        // The count is inserted into the string resource's format.
        comments.text = context.getString(R.string.view_post_comments, media.comments)
        val url = media.mediaUrl
        if (url.isNullOrEmpty()) {
            // Clearing cancels any pending Glide load for this view, so an image from the previous
            // post cannot appear later.
            Glide.with(activity).clear(image)
            image.visibility = View.GONE
        } else {
            image.visibility = View.VISIBLE
            Glide.with(activity).load(url).into(image)
        }
        // One listener serves all parts; the view argument tells the listener which one was
        // tapped, and position is the row given to setMedia.
        val click = View.OnClickListener { view -> listener.onItemClick(view, media, position) }
        avatar.setOnClickListener(click)
        username.setOnClickListener(click)
        content.setOnClickListener(click)
        image.setOnClickListener(click)
        // The root listener catches taps on any part without its own listener, such as the comment
        // count.
        setOnClickListener(click)
    }
}
