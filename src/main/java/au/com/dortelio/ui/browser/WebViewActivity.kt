/*
 * Reads a title and URL from its intent extras and loads the URL in a WebView with JavaScript on.
 * open builds that intent.
 */
package au.com.dortelio.ui.browser

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomTextView

/**
 * Shows the URL it is handed in a WebView, under the title it is handed.
 */
class WebViewActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web_view

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        val title = intent.getStringExtra("intent_web_title")
        findViewById<CustomTextView>(R.id.toolbar_txt_title).text =
            if (title.isNullOrEmpty()) getString(R.string.screen_web_view) else title
        findViewById<WebView>(R.id.web_view).run {
            settings.javaScriptEnabled = true
            // Links open inside this screen rather than in another app.
            webViewClient = WebViewClient()
            // A missing URL loads an empty string.
            loadUrl(intent.getStringExtra("intent_web_url") ?: "")
        }
    }

    companion object {
        @JvmStatic
        fun open(activity: Activity, url: String, title: String?, subtitle: String, isInvoice: Boolean) {
            activity.startActivity(Intent(activity, WebViewActivity::class.java).apply {
                putExtra("intent_web_url", url)
                putExtra("intent_web_title", title)
                putExtra("intent_web_subtitle", subtitle)
                putExtra("intent_web_is_invoice", isInvoice)
            })
        }
    }
}
