/*
 * Stacks three children in one frame: the pad at the bottom, the image of a stored signature above
 * it and a centred hint on top. The signatureUrl field ties them together. setSignature sets it,
 * starting to draw clears it, and hasSignature, keptOr and updateHint all read it to decide what
 * counts as signed.
 */
package au.com.dortelio.ui.view

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import com.bumptech.glide.Glide
import com.github.gcacace.signaturepad.views.SignaturePad

/**
 * A signature box: a [SignaturePad] to sign on, a hint shown while nothing is signed, and the
 * image of an earlier signature (set by URL) shown over the pad until the user signs again.
 */
class SignatureView : FrameLayout {

    /**
     * The pad is public, so callers can read or clear the drawing directly.
     */
    val signaturePad: SignaturePad
    private val signatureImage: ImageView
    private val hintView: TextView
    /**
     * The URL of the stored signature. It is null once the user starts a new one.
     */
    private var signatureUrl: String? = null

    constructor(context: Context) : this(context, null)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        // Built in code, so no XML attributes reach the pad.
        signaturePad = SignaturePad(context, null)
        signatureImage = ImageView(context).apply {
            scaleType = ImageView.ScaleType.FIT_CENTER
            visibility = View.GONE
            // taps go through to the pad below
            isClickable = false
        }
        hintView = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(Color.GRAY)
        }
        // Views added later draw on top: the pad, then the stored image, then the hint.
        addView(signaturePad, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        addView(signatureImage, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        addView(hintView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
        signaturePad.setOnSignedListener(object : SignaturePad.OnSignedListener {
            // Starting to draw drops the stored URL, so hasSignature and keptOr then depend only
            // on the pad.
            override fun onStartSigning() {
                // a new signature replaces the earlier one
                signatureUrl = null
                signatureImage.visibility = View.GONE
                hintView.visibility = View.GONE
            }

            override fun onSigned() {}

            // After a clear, the hint returns only if no stored signature remains either.
            override fun onClear() {
                updateHint()
            }
        })
    }

    /** True while nothing is drawn on the pad. */
    fun isEmpty(): Boolean = signaturePad.isEmpty

    /** True once the box holds a signature: drawn on the pad or an earlier one shown. */
    fun hasSignature(): Boolean = !signaturePad.isEmpty || !signatureUrl.isNullOrEmpty()

    /** The stored signature's URL while the pad is not signed again, else [uploaded] (the pad's image). */
    fun keptOr(uploaded: String): String =
        if (signaturePad.isEmpty && !signatureUrl.isNullOrEmpty()) signatureUrl!! else uploaded

    /** Shows the signature stored at [url] (nothing for a null or empty URL). */
    fun setSignature(url: String?) {
        // The URL is recorded before the image loads, so hasSignature is true at once even while
        // the image is still loading.
        signatureUrl = url
        // A null or empty URL removes any image shown before, so a reused box does not show an
        // older signature.
        if (url.isNullOrEmpty()) {
            signatureImage.setImageDrawable(null)
            signatureImage.visibility = View.GONE
        } else {
            signatureImage.visibility = View.VISIBLE
            Glide.with(this).load(url).into(signatureImage)
        }
        // For example, with a stored URL and an empty pad, the hint stays hidden and keptOr
        // returns the stored URL.
        updateHint()
    }

    /**
     * Changing the hint text keeps the current visibility rule rather than forcing the hint to
     * show.
     */
    fun setHint(@StringRes res: Int) {
        hintView.setText(res)
        updateHint()
    }

    /**
     * The hint shows only when the pad is empty and no stored URL is set.
     */
    private fun updateHint() {
        hintView.visibility = if (hasSignature()) View.GONE else View.VISIBLE
    }
}
