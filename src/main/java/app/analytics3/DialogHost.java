/*
 * Shows or dismisses a dialog, keyed by an int and a string, on an activity.
 */
package app.analytics3;

import android.app.Activity;

public interface DialogHost {
    void dismissDialog(int i, String str);

    void showDialog(Activity activity, int i, String str);
}
