package core.widget.dialog

import android.app.Dialog
import android.content.Context

/** Only a field type of AccountSettingsActivity; nothing shows it. */
class TipDialog(context: Context) : Dialog(context)
