package au.com.dortelio.ui.childdetail

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class ChildDetailActivity : PlainScreenActivity(R.string.screen_child_detail)
