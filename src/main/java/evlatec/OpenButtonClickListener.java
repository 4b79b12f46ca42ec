package evlatec;

import android.view.View;

/**
 * The campaign screen's open button (kind 0): claims the gifted issue and opens it.
 */
public final class OpenButtonClickListener implements View.OnClickListener {
    public final int kind;
    public final EvlaTecCampaignFragment fragment;

    public OpenButtonClickListener(int kind, EvlaTecCampaignFragment fragment) {
        this.kind = kind;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (kind == 0) {
            fragment.loadIssue();
        }
    }
}
