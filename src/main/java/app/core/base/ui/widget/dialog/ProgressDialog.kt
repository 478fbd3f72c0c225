/*
 * A DialogFragment that builds a centred ProgressBar dialog in code and passes its dismissal on to
 * dismissListener, so the caller learns when it closes.
 */
package app.core.base.ui.widget.dialog

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.fragment.app.DialogFragment

/** A non-cancelable spinner shown while the injury report is uploaded and submitted. */
class ProgressDialog : DialogFragment() {

    var dismissListener: DialogInterface.OnDismissListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Set on the fragment so that back presses and outside taps cannot close the dialog; only
        // a dismiss call does.
        isCancelable = false
        val content = FrameLayout(requireContext())
        content.addView(
            ProgressBar(requireContext()),
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER
            )
        )
        return Dialog(requireContext()).apply { setContentView(content) }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // The listener is a plain field, so a dialog recreated by the system has none, and its
        // dismissal is not reported.
        dismissListener?.onDismiss(dialog)
    }
}
