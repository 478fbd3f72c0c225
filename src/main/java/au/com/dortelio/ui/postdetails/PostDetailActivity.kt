package au.com.dortelio.ui.postdetails

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class PostDetailActivity : PlainScreenActivity(R.string.screen_post_detail)
