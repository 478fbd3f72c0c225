package au.com.dortelio.ui.board.boarddetails

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class BoardDetailsActivity : PlainScreenActivity(R.string.screen_board_details)
