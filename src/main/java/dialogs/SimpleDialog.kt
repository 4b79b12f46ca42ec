package dialogs

import android.app.Dialog
import android.content.Context

/** A plain dialog in the given (themed) context. */
class SimpleDialog(context: Context) : Dialog(context)
