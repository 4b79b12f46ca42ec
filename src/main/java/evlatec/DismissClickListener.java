/*
 * Dialog button handler that cancels the dialog and then finishes the EvlaTecCampaignFragment it
 * holds. Its steps match CancelClickListener one for one.
 */
package evlatec;

import android.content.DialogInterface;

import app.web.BaseFragment;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final EvlaTecCampaignFragment fragment;

    public DismissClickListener(EvlaTecCampaignFragment evlaTecCampaignFragment) {
        this.fragment = evlaTecCampaignFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int defaultValue = EvlaTecCampaignFragment.DEFAULT_VALUE;
        BaseFragment baseFragment = this.fragment;
        baseFragment.getClass();
        // The dialog is cancelled first, then the fragment is finished.
        dialogInterface.cancel();
        baseFragment.finish();
    }
}
