/*
 * Reads the session fields from AppPrefs under fixed keys and removes them together on sign-out.
 * Each getter re-reads preferences, so values written elsewhere show up on the next call.
 */
package app.config

/**
 * The signed-in session, stored in [AppPrefs] at sign-in. Every getter returns "" when unset.
 */
object UserSession {

    /** Every key the session writes; [clear] removes them all. */
    private val KEYS = arrayOf(
        "pref_token", "pref_user_id", "pref_staff_id", "pref_username", "pref_first_name",
        "pref_surname", "pref_user_type", "pref_staff_type", "pref_centre_id"
    )

    /**
     * JvmStatic lets Java call these as UserSession.getToken() without going through INSTANCE.
     */
    @JvmStatic
    fun getToken(): String = AppPrefs.getString("pref_token", "")

    @JvmStatic
    fun getUserId(): String = AppPrefs.getString("pref_user_id", "")

    @JvmStatic
    fun getStaffId(): String = AppPrefs.getString("pref_staff_id", "")

    @JvmStatic
    fun getUsername(): String = AppPrefs.getString("pref_username", "")

    @JvmStatic
    fun getFirstName(): String = AppPrefs.getString("pref_first_name", "")

    @JvmStatic
    fun getSurname(): String = AppPrefs.getString("pref_surname", "")

    @JvmStatic
    fun getUserType(): String = AppPrefs.getString("pref_user_type", "")

    @JvmStatic
    fun getCentreId(): String = AppPrefs.getString("pref_centre_id", "")

    /** An empty user type counts as a parent, like the rest of the app reads it. */
    @JvmStatic
    fun isParent(): Boolean {
        // Example: "Parent" and "" count as a parent (case is ignored), while "staff" or "guest"
        // do not.
        val userType = getUserType()
        return userType.isEmpty() || userType.equals("parent", ignoreCase = true)
    }

    /** Signs out: removes every session key. */
    @JvmStatic
    fun clear() {
        // All keys are removed in one editor apply.
        AppPrefs.remove(*KEYS)
    }
}
