/*
 * Acts as the launcher. It initialises AppPrefs, sends the user to the screen that fits the stored
 * session and removes itself. openStart holds the routing and is static, so other screens can call
 * it too. The token check comes before the parent check.
 */
package au.com.dortelio.ui.splash

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.config.AppPrefs
import app.config.UserSession
import au.com.dortelio.ui.AuthActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.report.listing.ReportListingActivity

/**
 * Launcher: opens the screen that fits the stored session, then finishes.
 */
class SplashActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This runs before openStart reads UserSession.
        AppPrefs.init(applicationContext)
        openStart(this)
        // Finishing keeps this launcher out of the back stack, so Back from the opened screen does
        // not return here.
        finish()
    }

    companion object {

        /** No token: sign-in; a parent: the main screen; staff: the task list. */
        @JvmStatic
        fun openStart(activity: Activity) {
            // The branch order matters: without a token the user goes to sign-in even if the
            // parent flag is set.
            val intent = when {
                UserSession.getToken().isEmpty() -> Intent(activity, AuthActivity::class.java)
                UserSession.isParent() -> Intent(activity, MainActivity::class.java)
                else -> Intent(activity, ReportListingActivity::class.java)
                    .putExtra("intent_select_task_from_login", true)
            }
            // openStart does not finish the caller; callers other than onCreate must do that
            // themselves if they want to.
            activity.startActivity(intent)
        }
    }
}
