/*
 * Dialog button handler that opens the contact-us screen through the CM service using the
 * fragment's main router, then cancels the dialog and finishes the fragment. ResultConsumer
 * attaches it as the contact-us button of the unexpected-error dialog.
 */
package evlatec;

import android.content.DialogInterface;

import app.di.ServiceLocator;

import app.web.BaseFragment;

public final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
    public final EvlaTecCampaignFragment fragment;

    public OpenSettingsClickListener(EvlaTecCampaignFragment evlaTecCampaignFragment) {
        this.fragment = evlaTecCampaignFragment;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int which) {
        int defaultValue = EvlaTecCampaignFragment.DEFAULT_VALUE;
        BaseFragment baseFragment = this.fragment;
        baseFragment.getClass();
        // The router is read from the fragment before finish is called.
        ServiceLocator.getInstance().getCmService().openContactUs(baseFragment.getMainRouter(), null, false);
        dialogInterface.cancel();
        baseFragment.finish();
    }
}
