package crashlytics.bridge;

import app.ui2.ConnectionDialog;

/**
 * A connection dialog's tracking hook: told each time the dialog has shown the connection error.
 */
public interface IssueListener extends ConnectionDialog.TrackingHook {
    void onComplete();
}
