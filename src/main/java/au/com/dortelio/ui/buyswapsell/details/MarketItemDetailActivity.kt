package au.com.dortelio.ui.buyswapsell.details

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class MarketItemDetailActivity : PlainScreenActivity(R.string.screen_market_item_detail)
