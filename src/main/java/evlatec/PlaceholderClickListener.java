/*
 * Click listener that does nothing; the campaign fragment sets it on its root view.
 */
package evlatec;

import android.view.View;

public final class PlaceholderClickListener implements View.OnClickListener {
    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int defaultValue = EvlaTecCampaignFragment.DEFAULT_VALUE;
    }
}
