/*
 * Runs once at process start: initialises AppPrefs with the application, then caches Firebase
 * Analytics and Storage instances in lateinit fields, which throw if read before onCreate.
 */
package au.com.dortelio

import android.app.Application
import app.config.AppPrefs
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.storage.FirebaseStorage

class MyApplication : Application() {

    lateinit var mAnalytics: FirebaseAnalytics
    lateinit var mStorage: FirebaseStorage

    override fun onCreate() {
        super.onCreate()
        AppPrefs.init(this)
        mAnalytics = FirebaseAnalytics.getInstance(this)
        mStorage = FirebaseStorage.getInstance()
    }
}
