package au.com.dortelio.ui.buyswapsell.list

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class MarketListingActivity : PlainScreenActivity(R.string.screen_market_listing)
