/*
 * Dialog button handler that dismisses the dialog and then finishes the reader screen, whichever
 * button index triggered it.
 */
package app.issue;

import android.content.DialogInterface;

import com.evsanor.android.NewspaperView;

public final class FinishOnClickListener implements DialogInterface.OnClickListener {
    public final NewspaperView view;

    public FinishOnClickListener(NewspaperView newspaperView) {
        this.view = newspaperView;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        this.view.finish();
    }
}
