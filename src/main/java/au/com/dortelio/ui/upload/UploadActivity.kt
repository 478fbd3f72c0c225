package au.com.dortelio.ui.upload

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class UploadActivity : PlainScreenActivity(R.string.screen_upload)
