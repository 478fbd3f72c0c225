/*
 * Turns each OneSignal push into a notification built by the app. The payload's additionalData
 * supplies an action and an id, and a when over the action picks the activity and extras to open.
 * A null payload or an unknown action falls back to SplashActivity. Every chosen intent is flagged
 * as opened from a push, wrapped in a PendingIntent, and posted on one channel with the payload's
 * title and body. The only stored state read is the user type, which routes staff messages.
 */
package au.com.dortelio.gcm

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.util.DisplayMetrics

import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.board.boarddetails.BoardDetailsActivity
import au.com.dortelio.ui.buyswapsell.details.MarketItemDetailActivity
import au.com.dortelio.ui.buyswapsell.list.MarketListingActivity
import au.com.dortelio.ui.checklist.ChecklistActivity
import au.com.dortelio.ui.childdetail.ChildDetailActivity
import au.com.dortelio.ui.eventdetail.EventDetailActivity
import au.com.dortelio.ui.injurydetails.InjuryDetailActivity
import au.com.dortelio.ui.main.MainActivity
import au.com.dortelio.ui.medicationdetail.MedicationDetailActivity
import au.com.dortelio.ui.messageboard.list.MessageListActivity
import au.com.dortelio.ui.postdetails.PostDetailActivity
import au.com.dortelio.ui.report.reports.ReportActivity
import au.com.dortelio.ui.splash.SplashActivity
import au.com.dortelio.ui.staffcommunications.diary.StaffDiaryActivity

import app.config.AppPrefs

import androidx.core.app.NotificationCompat

import com.onesignal.OSNotificationReceivedResult

import java.util.Random

import kotlin.math.pow
import kotlin.math.sqrt

class NotificationExtenderService : com.onesignal.NotificationExtenderService() {

    /**
     * The result is force-unwrapped, so a null result throws NullPointerException before any
     * notification is built.
     */
    override fun onNotificationProcessing(result: OSNotificationReceivedResult?): Boolean {
        var intent: Intent
        val data = result!!.payload.additionalData
        if (data == null) {
            intent = Intent(this, SplashActivity::class.java)
        } else {
            // optString with a "" default turns a missing action into "", which reaches the else
            // branch, and turns a missing id into "", which is still passed as an extra by routes
            // that do not test for it.
            val action = data.optString("action", "")
            val intentId = data.optString("id", "")
            intent = when (action) {

                "staffmessage" -> {
                    // A missing preferences object or key yields "", which is then treated the
                    // same as "parent".
                    val userType = AppPrefs.sharedPreferences?.getString("pref_user_type", "")
                        ?: ""
                    // Parents and users with no stored type go to the market listing, or to one
                    // item's detail when an id is given; any other user type opens the message
                    // list with the id.
                    if (userType.isNullOrEmpty() || userType.equals("parent", ignoreCase = true)) {
                        if (intentId.isNullOrEmpty()) {
                            Intent(this, MarketListingActivity::class.java)
                        } else {
                            Intent(this, MarketItemDetailActivity::class.java).apply {
                                putExtra("intent_curriculum_program_id", intentId)
                            }
                        }
                    } else {
                        Intent(this, MessageListActivity::class.java).apply {
                            putExtra("intent_program_detail", intentId)
                            putExtra("intent_open_from_push", true)
                        }
                    }
                }

                "buyswap" -> {
                    // An empty id opens the whole listing; otherwise the id names the single item
                    // to show.
                    if (intentId.isNullOrEmpty()) {
                        Intent(this, MarketListingActivity::class.java)
                    } else {
                        Intent(this, MarketItemDetailActivity::class.java).apply {
                            putExtra("intent_curriculum_program_id", intentId)
                        }
                    }
                }

                "post" -> {
                    Intent(this, PostDetailActivity::class.java).apply {
                        putExtra("intent_post_media", intentId)
                    }
                }

                "event" -> {
                    Intent(this, EventDetailActivity::class.java).apply {
                        putExtra("intent_event_details", intentId)
                    }
                }

                "childprofile", "child" -> {
                    // Starts from the resource flag, and can only change a phone result to tablet,
                    // never the reverse, when the measured diagonal is at least 6.9 inches.
                    var isTablet = resources.getBoolean(R.bool.is_tablet)
                    // the screen size is only measured when running inside an activity
                    val ctx: Any = this
                    if (!isTablet && ctx is BaseActivity) {
                        val windowManager = ctx.windowManager
                        val metrics = DisplayMetrics()
                        windowManager.defaultDisplay.getMetrics(metrics)

                        // Each axis in inches is pixels divided by that axis's dpi; for example,
                        // 1080 by 1920 pixels at 400 dpi gives 2.7 by 4.8 inches and a diagonal of
                        // about 5.51, below 6.9, so the device stays a phone.
                        val yInches = metrics.heightPixels / metrics.ydpi
                        val xInches = metrics.widthPixels / metrics.xdpi
                        val diagonalInches = sqrt(xInches * xInches + yInches.toDouble().pow(2.0))

                        if (diagonalInches >= 6.9) {
                            isTablet = true
                        }
                    }

                    // Tablets open the child inside MainActivity and phones open
                    // ChildDetailActivity; both get the id under the same extra key.
                    if (isTablet) {
                        Intent(this, MainActivity::class.java).apply {
                            putExtra("intent_child_details", intentId)
                        }
                    } else {
                        Intent(this, ChildDetailActivity::class.java).apply {
                            putExtra("intent_child_details", intentId)
                        }
                    }
                }

                "incidentreport" -> {
                    Intent(this, InjuryDetailActivity::class.java).apply {
                        putExtra("intent_injury_child", intentId)
                    }
                }

                "medication" -> {
                    // This route reuses the injury extra key for the id and sends an empty child
                    // name.
                    Intent(this, MedicationDetailActivity::class.java).apply {
                        putExtra("intent_injury_child", intentId)
                        putExtra("intent_injury_child_name", "")
                    }
                }

                "boards" -> {
                    Intent(this, BoardDetailsActivity::class.java).apply {
                        putExtra("intent_curriculum_program_id", intentId)
                    }
                }

                "tasks" -> {
                    // Here the id names a task area rather than a record: two fixed values open
                    // their own screens, and any other value goes to ReportActivity.
                    when {
                        intentId == "stafftasks" -> {
                            Intent(this, StaffDiaryActivity::class.java)
                        }

                        intentId == "checklists" -> {
                            Intent(this, ChecklistActivity::class.java)
                        }

                        else -> {
                            Intent(this, ReportActivity::class.java).apply {
                                // "calvotor" opens the sleep check page; every other id falls
                                // back to attendance.
                                val type = if (intentId == "calvotor") {
                                    getString(R.string.sleep_check)

                                } else {
                                    getString(R.string.title_attendance)

                                }
                                // The extra carries the resource string's text, so its value
                                // follows the device language.
                                putExtra("intent_report_page", type)
                            }
                        }
                    }
                }

                else -> Intent(this, SplashActivity::class.java)
            }
        }
        // This is set after the when, so every route, the fallbacks included, carries the flag;
        // the message-list route already set it with the same value.
        intent.putExtra("intent_open_from_push", true)
        val notificationManager: NotificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val NOTIFICATION_CHANNEL_ID = "channel-01"
        // Channels exist only from Android O. Creating a channel whose id already exists does not
        // reset the user's settings for it, so repeating this on every push is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val notificationChannel = NotificationChannel(
                NOTIFICATION_CHANNEL_ID, "Sunny Grove Kids", NotificationManager.IMPORTANCE_DEFAULT
            )
            notificationManager.createNotificationChannel(notificationChannel)
        }

        // create pending intent
        val contentTitle = result.payload.title
        val contentText = result.payload.body
        // The request code is the notification's id, so each notification keeps its own
        // PendingIntent and extras. From API 31 the mutability must be stated.
        val notificationId = Random().nextInt(8999) + 1000
        // FLAG_UPDATE_CURRENT makes an existing matching PendingIntent take this intent's extras.
        val pendingFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else PendingIntent.FLAG_UPDATE_CURRENT
        val pendingIntent = PendingIntent.getActivity(
            this, notificationId, intent, pendingFlags
        )

        val alarmSound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)
        // On devices before O the channel id is ignored and the sound set below applies; from O
        // the channel controls the sound.
        val notificationBuilder = NotificationCompat.Builder(this, NOTIFICATION_CHANNEL_ID)
        notificationBuilder.setSmallIcon(R.drawable.ic_notification)
        notificationBuilder.setContentTitle(contentTitle)
        // Tapping the notification removes it from the shade.
        notificationBuilder.setAutoCancel(true)
        notificationBuilder.setContentText(contentText)
        notificationBuilder.setSound(alarmSound)

        // The body is repeated in the big-text style, so the expanded notification shows the full
        // text instead of one truncated line.
        val bigText = NotificationCompat.BigTextStyle()
        bigText.bigText(contentText)
        notificationBuilder.setStyle(bigText)
        notificationBuilder.setContentIntent(pendingIntent)

        // Each push is posted under a fresh random id, so earlier notifications stay instead of
        // being replaced, unless two draws give the same number.
        notificationManager.notify(notificationId, notificationBuilder.build())
        // Returning true tells OneSignal the push was handled here, so OneSignal does not display
        // its own notification for it.
        return true
    }
}
