package au.com.dortelio.ui.invitefamilymembers

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.ui.plain.PlainScreenActivity

/** Plain screen: toolbar with back button and title. */
class InviteMembersActivity : PlainScreenActivity(R.string.screen_invite_members)
