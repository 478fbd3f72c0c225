package au.com.dortelio.ui.documents.list

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class DocumentActivity : PlainScreenActivity(R.string.screen_documents)
