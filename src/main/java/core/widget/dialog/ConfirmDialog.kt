package core.widget.dialog

import android.app.Dialog
import android.content.Context

/** Only a field type of AccountSettingsActivity; nothing shows it. */
class ConfirmDialog(context: Context) : Dialog(context)
