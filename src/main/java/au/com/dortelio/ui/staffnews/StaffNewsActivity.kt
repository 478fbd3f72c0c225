package au.com.dortelio.ui.staffnews

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class StaffNewsActivity : PlainScreenActivity(R.string.screen_staff_news)
