/*
 * Lists the newsletters and, on a tap, records the click with the server and opens the
 * newsletter's document. initView sets up the recycler view and requests the list through
 * NewsletterListCallback. showNewsletters then puts the entries into a NewsletterAdapter.
 * onItemClick enqueues the click record and opens the document at once, without waiting for the
 * record to finish.
 */
package au.com.dortelio.ui.newsletter

import android.os.Bundle
import android.view.View
import android.widget.ImageButton
import androidx.recyclerview.widget.RecyclerView
import app.core.common.ViewIds
import app.network.ApiClient
import app.core.common.ui.newsletter.NewsletterAdapter
import app.core.common.ui.newsletter.NewsletterListCallback
import app.core.common.ui.newsletter.NewsletterView
import app.core.common.ui.newsletter.NewsletterViewModel
import app.core.common.ui.widget.DividerDecoration
import app.core.common.ui.widget.listener.ItemClickListener
import app.core.common.util.DocumentSendCallback
import app.config.Navigator
import app.config.UserSession
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.entity.DiaryEntity
import au.com.dortelio.mvvm.base.BaseViewModelActivity
import au.com.dortelio.ui.view.CustomTextView
import au.com.dortelio.ui.view.LinearLayoutManagerWrapper
import com.google.gson.JsonObject

class NewsletterActivity : BaseViewModelActivity<NewsletterView, NewsletterViewModel>(),
    NewsletterView, ItemClickListener {
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        attachView(this)
        val rcvHome = findViewById<RecyclerView>(ViewIds.newsletter_recycler_view)
        // Vertical, not reversed.
        val layoutManager = LinearLayoutManagerWrapper(this, RecyclerView.VERTICAL, false)
        rcvHome?.apply {
            setHasFixedSize(true)
            this.layoutManager = layoutManager
            addItemDecoration(DividerDecoration(this@NewsletterActivity, R.drawable.divider_line))
        }
        viewModel.view?.showProgress()
        // The arguments go as centre, user id, then token, and they must match the order of the
        // service method's parameters.
        ApiClient().service.getNewsletter(
            "YOUR_CENTRE_ID",
            UserSession.getUserId(),
            UserSession.getToken()
        ).enqueue(NewsletterListCallback(viewModel))
    }

    override fun setupToolbar() {
        super.setupToolbar()
        // INVISIBLE keeps the button's space, so the title stays where it would be with the button
        // present.
        findViewById<ImageButton>(ViewIds.toolbar_btn_right).visibility = View.INVISIBLE
        findViewById<CustomTextView>(ViewIds.toolbar_txt_title)
            .setText(R.string.newsletters)
        val imgLeft = findViewById<ImageButton>(ViewIds.toolbar_btn_left)
        imgLeft.setImageResource(R.drawable.ic_action_back)
    }

    override fun showNewsletters(newsletterList: List<DiaryEntity>) {
        val rcvNewsLetter = findViewById<RecyclerView>(ViewIds.newsletter_recycler_view)
        // Each call replaces the adapter, so the newest list fully replaces any earlier one.
        rcvNewsLetter.adapter = NewsletterAdapter(this, newsletterList)
    }

    override fun onItemClick(item: Any?, view: View, position: Int) {
        // A null item throws at the !! on the next line, before any request is made.
        val newsletter = item as DiaryEntity?
        val documentId = newsletter!!.id
        // The sent body looks like {"user": {"Id": userId, "Token": token, "CentreId": centre,
        // "DocumentId": id, "Firstname": …, "Surname": …, "UserType": …}}.
        val paramObject = JsonObject()
        paramObject.addProperty("Id", UserSession.getUserId())
        paramObject.addProperty("Token", UserSession.getToken())
        paramObject.addProperty("CentreId", "YOUR_CENTRE_ID")
        paramObject.addProperty("DocumentId", documentId)
        paramObject.addProperty("Firstname", UserSession.getFirstName())
        paramObject.addProperty("Surname", UserSession.getSurname())
        paramObject.addProperty("UserType", UserSession.getUserType())
        // the request body wraps the click record under "user"
        val body = JsonObject()
        body.add("user", paramObject)
        // enqueue is asynchronous, so a slow or failed click record does not hold up opening the
        // document below.
        ApiClient().service.storeDocumentClick(body).enqueue(DocumentSendCallback())
        // The entity's document value is handed to Navigator.openDocument as the file path.
        val filePath = newsletter.document
        Navigator.openDocument(this, filePath)
    }

    override fun getViewModelClass(): Class<NewsletterViewModel> {
        return NewsletterViewModel::class.java
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_newsletter
    }
}
