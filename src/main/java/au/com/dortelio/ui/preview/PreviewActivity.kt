/*
 * Shows a web preview. The toolbar carries the preview title, and setupViews loads the URL from
 * the "intent_preview_media" extra into the layout's WebView with JavaScript turned on.
 */
package au.com.dortelio.ui.preview

import android.annotation.SuppressLint
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import au.com.dortelio.busybeeplayhouse.R
import au.com.dortelio.mvvm.base.BaseActivity
import au.com.dortelio.ui.view.CustomTextView

/**
 * Shows the media URL handed in "intent_preview_media" in a WebView.
 */
class PreviewActivity : BaseActivity() {

    override fun getLayoutId(): Int = R.layout.activity_web_view

    override fun setupToolbar() {
        super.setupToolbar()
        // The title is fixed; it is not taken from the media.
        findViewById<CustomTextView>(R.id.toolbar_txt_title).setText(R.string.screen_preview)
    }

    @SuppressLint("SetJavaScriptEnabled")
    override fun setupViews(savedInstanceState: Bundle?) {
        super.setupViews(savedInstanceState)
        findViewById<WebView>(R.id.web_view).run {
            settings.javaScriptEnabled = true
            // With a WebViewClient set, links the page follows open inside this WebView instead of
            // handing off to another app.
            webViewClient = WebViewClient()
            // A missing extra becomes an empty string, so loadUrl is never given null.
            loadUrl(intent.getStringExtra("intent_preview_media") ?: "")
        }
    }
}
