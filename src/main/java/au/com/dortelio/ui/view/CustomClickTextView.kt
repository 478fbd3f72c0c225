/*
 * Makes the text view tappable and focusable in every constructor, so it can receive taps even
 * where XML sets no attributes.
 */
package au.com.dortelio.ui.view

import android.content.Context
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView

/** A text view meant to be tapped: clickable and focusable from the start. */
class CustomClickTextView : AppCompatTextView {
    constructor(context: Context) : super(context) {
        setUp()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        setUp()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        setUp()
    }

    /**
     * Each constructor calls this after super, so these values override whatever the XML
     * attributes set.
     */
    private fun setUp() {
        isClickable = true
        isFocusable = true
    }
}
