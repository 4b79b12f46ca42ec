/*
 * Click handler that acts on the first click only: it dismisses the dialog, reports an
 * unsuccessful completion to the OrderHelper, and passes the stored issues response to the
 * helper's issuesCallback onFailure.
 */
package app.ui2;

import android.content.DialogInterface;

import com.evsanor.android.core.GetIssuesResponse;

public final class ConfirmAndNotifyListener implements DialogInterface.OnClickListener {

    public final OrderHelper reader;
    public final MutableRef<Boolean> done;
    public final GetIssuesResponse response;

    public ConfirmAndNotifyListener(OrderHelper reader, MutableRef<Boolean> done, GetIssuesResponse response) {
        this.reader = reader;
        this.done = done;
        this.response = response;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        OrderHelper self = reader;
        MutableRef<Boolean> flag = done;
        // Listeners given the same MutableRef share this flag, so only the first click on any of
        // them acts.
        if (!flag.value) {
            flag.value = true;
            dialog.dismiss();
            self.notifyCompletion(false);
            OrderHelper.IssuesCallback cb = self.issuesCallback;
            if (cb != null) {
                cb.onFailure(response);
            }
        }
    }
}
