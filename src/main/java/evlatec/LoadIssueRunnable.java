/*
 * Completion action run after a gift activation succeeds. It builds load options for the
 * fragment's issue newspaper, with progress shown and open-after-load set. It then starts the
 * download through NewspaperOpener, passing an IssueOpenCallback of kind 1 bound to the fragment.
 */
package evlatec;

import app.navigation.LoginFlowFactory;

import app.issue.IdleAwareActivity;
import app.mylibrary.IssueLoader;
import app.mylibrary.NewspaperOpener;

import callbacks.IssueOpenCallback;

public final class LoadIssueRunnable implements io.reactivex.functions.Action {
    public final EvlaTecCampaignFragment fragment;

    public LoadIssueRunnable(EvlaTecCampaignFragment evlaTecCampaignFragment) {
        this.fragment = evlaTecCampaignFragment;
    }

    @Override // io.reactivex.functions.Action
    public final void run() {
        int defaultValue = EvlaTecCampaignFragment.DEFAULT_VALUE;
        EvlaTecCampaignFragment evlaTecCampaignFragment = this.fragment;
        // The cast requires the hosting activity to be an IdleAwareActivity; any other type throws
        // ClassCastException.
        IdleAwareActivity idleAwareActivity = (IdleAwareActivity) LoginFlowFactory.ActivityAccessor.from(evlaTecCampaignFragment.getActivity());
        IssueLoader.LoadOptions loadOptions = new IssueLoader.LoadOptions(evlaTecCampaignFragment.issue.newspaper);
        loadOptions.showProgress = true;
        loadOptions.openAfterLoad = true;
        NewspaperOpener.startDownload(idleAwareActivity, loadOptions, new IssueOpenCallback(1, evlaTecCampaignFragment));
    }
}
