package au.com.dortelio.ui.library.listing

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class LibraryActivity : PlainScreenActivity(R.string.screen_library)
