/*
 * Checks the two fields and posts them to the login endpoint. On an answer carrying a token, it
 * copies the session into AppPrefs, opens the start screen and closes itself. Any other answer
 * ends in a toast with the server's message or a generic one, and the form stays as typed.
 */
package au.com.dortelio.ui

import android.os.Bundle
import android.widget.Button
import app.config.ApiCallback
import app.config.AppPrefs
import app.network.ApiClient
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.UserEntity
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.splash.SplashActivity
import au.com.dortelio.ui.view.CustomEditText
import au.com.dortelio.ui.view.CustomTextView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Sign-in with e-mail and password. On success the session is stored and the start screen opens.
 */
class AuthActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_auth

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        setCurrentScreen("Sign In")
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.title_sign_in)
        findViewById<Button>(R.id.auth_btn_sign_in).setOnClickListener { signIn() }
    }

    private fun signIn() {
        val emailView = findViewById<CustomEditText>(R.id.auth_edt_email)
        val passwordView = findViewById<CustomEditText>(R.id.auth_edt_password)
        // The email is trimmed but the password is not, so spaces around a password are sent as
        // typed.
        val email = emailView.text?.toString()?.trim().orEmpty()
        val password = passwordView.text?.toString().orEmpty()
        // The email is checked first, so when both fields are empty only the email error shows.
        // Each failure marks its field and returns before any request.
        if (email.isEmpty()) {
            emailView.error = getString(R.string.msg_enter_email)
            showToastRes(R.string.msg_enter_email)
            return
        }
        if (password.isEmpty()) {
            passwordView.error = getString(R.string.msg_enter_password)
            showToastRes(R.string.msg_enter_password)
            return
        }

        // Sent nested: an object under the key user holding Email and Password.
        val user = JsonObject().apply {
            addProperty("Email", email)
            addProperty("Password", password)
        }
        // The spinner is dismissed in onSignInResult.
        showProgress()
        ApiClient().userApi.login(JsonObject().apply { add("user", user) })
            .enqueue(ApiCallback(this, object : Callback<UserEntity> {
                override fun onResponse(call: Call<UserEntity>, response: Response<UserEntity>) {
                    onSignInResult(response)
                }

                override fun onFailure(call: Call<UserEntity>, t: Throwable) {}
            }))
    }

    private fun onSignInResult(response: Response<UserEntity>) {
        dismissProgress()
        val user = response.body()
        val token = user?.token
        // A non-2xx status, a missing body and a null or empty token all count as a refusal and
        // store nothing.
        if (!response.isSuccessful || user == null || token.isNullOrEmpty()) {
            showToast(refusalMessage(response, user))
            return
        }

        val firstName = user.firstname.orEmpty()
        val surname = user.surname.orEmpty()
        // Takes username, then name, then firstname and surname joined and trimmed. For example,
        // username null, name "", firstname "Sam" and surname "" give "Sam " trimmed to "Sam".
        val username = user.username?.takeIf { it.isNotEmpty() }
            ?: user.name?.takeIf { it.isNotEmpty() }
            ?: "$firstName $surname".trim()
        // Stored before the start screen opens so it can read the session; missing values are
        // stored as empty strings.
        AppPrefs.putString("pref_token", token)
        AppPrefs.putString("pref_user_id", user.id.orEmpty())
        AppPrefs.putString("pref_staff_id", user.staffId.orEmpty())
        AppPrefs.putString("pref_username", username)
        AppPrefs.putString("pref_first_name", firstName)
        AppPrefs.putString("pref_surname", surname)
        AppPrefs.putString("pref_user_type", user.userType.orEmpty())
        AppPrefs.putString("pref_staff_type", user.staffType.orEmpty())
        AppPrefs.putString("pref_centre_id", user.centreId.orEmpty())

        SplashActivity.openStart(this)
        // finish removes sign-in from the back stack, so Back from the start screen does not
        // return here.
        finish()
    }

    /** The server's own message (answer body or error body), else a generic one. */
    private fun refusalMessage(response: Response<UserEntity>, user: UserEntity?): String {
        // The order is a non-empty message in the parsed body, then a message member of a JSON
        // error body, then the generic text.
        user?.message?.takeIf { it.isNotEmpty() }?.let { return it }
        val errorText = try {
            // string() consumes the error body and may throw; any exception here just means there
            // is no server text.
            response.errorBody()?.string()
        } catch (e: Exception) {
            null
        }
        if (!errorText.isNullOrBlank()) {
            try {
                val json = JsonParser.parseString(errorText)
                // Plain text, malformed JSON, a non-object body, or a message that is JSON null or
                // not a primitive (asString throws) all fall through to the generic text.
                if (json.isJsonObject && json.asJsonObject.has("message")) {
                    return json.asJsonObject.get("message").asString
                }
            } catch (e: Exception) {
            }
        }
        return getString(R.string.msg_sign_in_failed)
    }
}
