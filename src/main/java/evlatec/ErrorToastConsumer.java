/*
 * Rx consumer whose action is chosen by the kind code given at construction. Kind 0 treats the
 * value as a failed gift activation for the campaign fragment: it clears the fragment's loading
 * flag and shows a short connection-error toast. Any other kind treats the value as a UserProfile,
 * stores it on an ArticleDetailsView and refreshes that view.
 */
package evlatec;

import android.widget.Toast;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

import profile.UserProfile;

public final class ErrorToastConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final Object target;

    public ErrorToastConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                EvlaTecCampaignFragment evlaTecCampaignFragment = (EvlaTecCampaignFragment) target;
                Throwable error = (Throwable) value;
                // Clearing the flag lets loadIssue run again after a failure.
                evlaTecCampaignFragment.loading = false;
                Toast.makeText(evlaTecCampaignFragment.getActivity(), R.string.error_connection, Toast.LENGTH_SHORT).show();
                return;
            default:
                ArticleDetailsView articleDetailsView = (ArticleDetailsView) target;
                articleDetailsView.userProfile = (UserProfile) value;
                articleDetailsView.updateUserProfile();
                return;
        }
    }
}
