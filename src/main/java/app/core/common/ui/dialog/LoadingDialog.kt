package app.core.common.ui.dialog

import android.app.Dialog
import android.content.Context

/** The plain dialog BaseActivity fills with a progress bar while a request runs. */
class LoadingDialog(context: Context) : Dialog(context)
