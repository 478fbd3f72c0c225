package au.com.dortelio.ui.parentnews

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class ParentNewsActivity : PlainScreenActivity(R.string.screen_parent_news)
