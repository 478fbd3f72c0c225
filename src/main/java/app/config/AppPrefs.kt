/*
 * Holds the single SharedPreferences file behind the session and settings, named after the package
 * plus "_prefs". init must run first because it sets both the context and the file name. Every
 * getter and setter calls reload, which re-opens the file from the saved context and replaces the
 * shared editor. All writes go through apply.
 */
package app.config

import android.content.Context
import android.content.SharedPreferences

/**
 * The app's SharedPreferences file. Java code reads the static fields directly and re-opens the
 * cache itself (the reload pattern in CentreConfig); Kotlin code uses the getters below, which do
 * the same reload before each read. Without a context every getter returns its default.
 */
object AppPrefs {

    /** The application context saved by [init]. */
    @JvmField
    var context: Context? = null

    /** The prefs file name, opened with MODE_PRIVATE. */
    lateinit var CUSTOM_SHARED_PREFERENCES: String

    @JvmField
    var sharedPreferences: SharedPreferences? = null

    @JvmField
    var editor: SharedPreferences.Editor? = null

    fun init(context: Context) {
        // applicationContext can be null while the app is still being created, hence the fallback
        // to the given context; keeping the application context avoids holding on to an activity.
        val appContext = context.applicationContext ?: context
        this.context = appContext
        CUSTOM_SHARED_PREFERENCES = appContext.packageName + "_prefs"
        reload()
    }

    /** Re-opens the cache from [context], or clears it when there is none. */
    private fun reload(): SharedPreferences? {
        val ctx = context
        if (ctx != null) {
            // Android caches SharedPreferences per name within a process, so re-opening on every
            // call returns the same instance.
            val prefs = ctx.getSharedPreferences(CUSTOM_SHARED_PREFERENCES, Context.MODE_PRIVATE)
            sharedPreferences = prefs
            editor = prefs.edit()
        } else {
            editor = null
            sharedPreferences = null
        }
        return sharedPreferences
    }

    fun putBoolean(key: String, value: Boolean) {
        reload()
        // apply writes to disk in the background; a read right after already sees the new value in
        // memory.
        editor?.putBoolean(key, value)?.apply()
    }

    fun putString(key: String, value: String?) {
        reload()
        editor?.putString(key, value)?.apply()
    }

    fun putLong(key: String, value: Long) {
        reload()
        editor?.putLong(key, value)?.apply()
    }

    /** Removes the keys in one write. */
    fun remove(vararg keys: String) {
        reload()
        // With no context there is no editor, and nothing is removed.
        editor?.let { e ->
            keys.forEach { e.remove(it) }
            e.apply()
        }
    }

    /**
     * JvmOverloads gives Java a getBoolean(key) form that defaults to false.
     */
    @JvmOverloads
    fun getBoolean(key: String, default: Boolean = false): Boolean =
        reload()?.getBoolean(key, default) ?: default

    fun getString(key: String, default: String): String =
        reload()?.getString(key, default) ?: default

    /**
     * A missing key, or no context, reads as 0.
     */
    fun getLong(key: String): Long = reload()?.getLong(key, 0L) ?: 0L

    /** "admin" or another staff role. */
    val staffType: String
        get() = getString("pref_staff_type", "")

    /** "" or "parent" for parents, anything else for staff. */
    val userType: String
        get() = getString("pref_user_type", "")
}
