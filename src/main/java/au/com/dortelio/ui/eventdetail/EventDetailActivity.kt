package au.com.dortelio.ui.eventdetail

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class EventDetailActivity : PlainScreenActivity(R.string.screen_event_detail)
