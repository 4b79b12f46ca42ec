package app.web

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

/**
 * Shows a plain alert with [title] and [message] and one button that closes it, labelled
 * [buttonText] or OK.
 */
fun Fragment.showAlertDialog(title: String?, message: String?, buttonText: String? = null) {
    AlertDialog.Builder(requireContext())
        .setTitle(title)
        .setMessage(message)
        .setPositiveButton(buttonText ?: getString(android.R.string.ok)) { dialog, _ -> dialog.dismiss() }
        .show()
}
