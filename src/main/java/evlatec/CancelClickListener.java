/*
 * Dialog button handler that cancels the dialog and then finishes the campaign fragment it was
 * built with. ResultConsumer attaches it as the close button of the unexpected-error dialog.
 */
package evlatec;

import android.content.DialogInterface;

import app.web.BaseFragment;

public final class CancelClickListener implements DialogInterface.OnClickListener {
    public final EvlaTecCampaignFragment fragment;

    public CancelClickListener(EvlaTecCampaignFragment evlaTecCampaignFragment) {
        this.fragment = evlaTecCampaignFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int defaultValue = EvlaTecCampaignFragment.DEFAULT_VALUE;
        BaseFragment baseFragment = this.fragment;
        baseFragment.getClass();
        // The dialog is cancelled before the fragment finishes, so it is closed first.
        dialogInterface.cancel();
        baseFragment.finish();
    }
}
