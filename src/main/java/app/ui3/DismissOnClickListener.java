/*
 * Dismisses the dialog whichever button was clicked; the which value is ignored.
 */
package app.ui3;

import android.content.DialogInterface;

public final class DismissOnClickListener implements DialogInterface.OnClickListener {
    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        int sourceId = MyLibraryFragment.SOURCE_ID;
        dialog.dismiss();
    }
}
