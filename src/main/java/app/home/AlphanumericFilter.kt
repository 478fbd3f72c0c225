/*
 * Drops a whole typed or pasted insertion unless every character is an ASCII letter, digit or
 * space, by returning an empty replacement.
 */
package app.home

import android.text.InputFilter
import android.text.Spanned
import java.util.regex.Pattern

internal object AlphanumericFilter : InputFilter {
    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned?, dstart: Int, dend: Int): CharSequence {
        val check = source.toString()
        return when {
            Pattern.compile("[a-zA-Z 0-9]+").matcher(check).matches() -> source.toString()
            else -> ""
        }
    }
}
