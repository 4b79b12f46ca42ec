/*
 * Click handler that resumes the helper's link handler. Unless the activity is finishing, it then
 * dismisses the dialog and reopens the order fragment for the stored issues response.
 */
package app.ui2;

import android.content.DialogInterface;

import com.evsanor.android.core.GetIssuesResponse;

public final class ReloadIssueListener implements DialogInterface.OnClickListener {

    public final OrderHelper host;
    public final GetIssuesResponse response;

    public ReloadIssueListener(OrderHelper host, GetIssuesResponse resp) {
        this.host = host;
        this.response = resp;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper self = host;
        // This runs before the finishing check, so the link handler resumes even when nothing else
        // happens.
        self.linkHandler.onResume();
        android.app.Activity act = self.activity;
        if (!act.isFinishing()) {
            dialog.dismiss();
            self.openOrderFragment(response, Boolean.FALSE);
        }
    }
}
