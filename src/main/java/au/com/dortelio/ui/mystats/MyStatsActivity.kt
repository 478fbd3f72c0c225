package au.com.dortelio.ui.mystats

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class MyStatsActivity : PlainScreenActivity(R.string.screen_my_stats)
