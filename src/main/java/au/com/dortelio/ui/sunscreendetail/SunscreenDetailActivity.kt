package au.com.dortelio.ui.sunscreendetail

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class SunscreenDetailActivity : PlainScreenActivity(R.string.screen_sunscreen_detail)
