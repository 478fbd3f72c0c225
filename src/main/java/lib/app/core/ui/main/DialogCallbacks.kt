package lib.app.core.ui.main

import android.content.DialogInterface

/** Shared dialog button listeners. */
object DialogCallbacks {

    /** Only closes the dialog. */
    @JvmField
    val empty: DialogInterface.OnClickListener = DialogInterface.OnClickListener { dialog, _ -> dialog?.dismiss() }
}
