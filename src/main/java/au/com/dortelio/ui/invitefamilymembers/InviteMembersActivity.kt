package au.com.dortelio.ui.invitefamilymembers

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen (GUIDE 5): toolbar with back button and title. */
class InviteMembersActivity : PlainScreenActivity(R.string.screen_invite_members)
