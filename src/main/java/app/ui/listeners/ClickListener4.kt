/*
 * Handles clicks by type. Code 0 forwards a primary click to a RequestUserInfoView's listener. Any
 * other code dismisses an IssueDialogFragment and then opens its newspaper when the dialog state
 * allows it.
 */
package app.ui.listeners

import android.view.View
import base.BaseActivity
import com.evsanor.android.accounts.registration.view.RequestUserInfoView
import issue.IssueDialogFragment
import app.mylibrary.NewspaperOpener

class ClickListener4(type: Int, obj: Any) : View.OnClickListener {

    val type: Int
    val obj: Any
    override fun onClick(v: View?) {
        when (type) {
            0 -> (obj as RequestUserInfoView).listener.onPrimaryClick()
            else -> {
                val dialog = obj as IssueDialogFragment
                // The activity is read before dismiss, while the dialog is still attached to it.
                val activity = dialog.activity as BaseActivity?
                dialog.dismiss()
                // Opening needs both canOpen and a non-null newspaperInfo. INCLUDE_SUPPLEMENTS
                // defaults to false when the arguments or the key are missing.
                if (dialog.requireState().canOpen()) {
                    dialog.requireState().newspaperInfo?.let { p ->
                        NewspaperOpener.open(
                            activity,
                            p,
                            dialog.arguments?.getBoolean("INCLUDE_SUPPLEMENTS") ?: false,
                            true
                        )
                    }
                }
            }
        }
    }

    init {
        this.type = type
        this.obj = obj
    }
}
