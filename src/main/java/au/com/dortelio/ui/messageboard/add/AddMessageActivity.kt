/*
 * Posts a staff message-board entry, either new or edited. setupViews reads the optional
 * MediaEntity extra, which also decides the title and which endpoint save() calls. save() builds a
 * JSON body from the typed text and the UserSession values and sends it on an IO thread. It
 * handles the reply on the main thread: on success it finishes with RESULT_OK, and on failure it
 * re-enables the post button.
 */
package au.com.dortelio.ui.messageboard.add

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import app.config.UserSession
import app.network.ApiClient
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.BaseEntity
import au.com.dortelio.entity.MediaEntity
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomTextView
import com.google.gson.JsonObject
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * Writes a new staff message, or edits the MediaEntity handed in "intent_program_detail".
 * Finishes with RESULT_OK once the server has stored it.
 */
class AddMessageActivity : BaseActivity() {

    /**
     * Null means a new message; non-null means an edit of this entity.
     */
    private var message: MediaEntity? = null

    override fun getLayoutId(): Int = R.layout.activity_add_message

    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        // A missing extra casts to null, so the screen opens in add mode.
        message = intent.getSerializableExtra("intent_program_detail") as MediaEntity?
        val input = findViewById<EditText>(R.id.add_message_edt_message)
        message?.let { input.setText(it.post) }
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(
            if (message == null) R.string.screen_add_message else R.string.screen_edit_message
        )
        findViewById<Button>(R.id.add_message_btn_post).setOnClickListener { save() }
    }

    private fun save() {
        // Trimming means a message of only spaces counts as empty and is rejected with a toast.
        val text = findViewById<EditText>(R.id.add_message_edt_message).text.toString().trim()
        if (text.isEmpty()) {
            showToastRes(R.string.add_message_empty)
            return
        }
        val json = JsonObject()
        // "Id" is sent only when editing, so the server can tell which message to update.
        message?.let { json.addProperty("Id", it.id) }
        json.addProperty("UserId", UserSession.getUserId())
        json.addProperty("StaffId", UserSession.getStaffId())
        json.addProperty("Token", UserSession.getToken())
        json.addProperty("CentreId", UserSession.getCentreId())
        // Joining with a space and then trimming drops the stray space when one name is empty. For
        // example, first name "Ann" with an empty surname gives "Ann".
        json.addProperty("Username", "${UserSession.getFirstName()} ${UserSession.getSurname()}".trim())
        json.addProperty("Message", text)
        val body = JsonObject()
        // The fields are nested under a "message" key rather than sent at the top level.
        body.add("message", json)
        val service = ApiClient().service
        val request = if (message == null) service.addStaffMessage(body) else service.updateStaffMessage(body)
        showProgress()
        // Disabling the button stops a second tap from sending a duplicate request while the first
        // is in flight.
        findViewById<View>(R.id.add_message_btn_post).isEnabled = false
        // The request runs on the IO scheduler. The callbacks come back on the main thread, so
        // they can touch views.
        request.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<BaseEntity> {
                override fun onSubscribe(d: Disposable) {}

                // The first result that arrives dismisses the progress and finishes the screen;
                // the caller sees RESULT_OK.
                override fun onNext(result: BaseEntity) {
                    dismissProgress()
                    setResult(RESULT_OK)
                    finish()
                }

                // On failure the screen stays open with the text kept, and the button works again
                // so the user can retry.
                override fun onError(e: Throwable) {
                    dismissProgress()
                    findViewById<View>(R.id.add_message_btn_post).isEnabled = true
                    showToastRes(R.string.internet_connection_error)
                }

                override fun onComplete() {}
            })
    }
}
