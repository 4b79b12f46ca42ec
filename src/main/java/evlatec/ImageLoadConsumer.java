/*
 * Rx consumer with two roles chosen by its kind code. Kind 0 takes a service endpoint and loads
 * the campaign logo into the fragment's logo view with Glide, first making a relative logo URL
 * absolute by prefixing the base URL and storing it back in the issue. Any other kind handles an
 * error for an ArticleDetailsView: it clears the loading flag, refreshes the loading state, and
 * shows a long toast with the error message.
 */
package evlatec;

import android.widget.Toast;

import com.evsanor.android.core.net.exception.IssueBuyingRequiredException;
import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

import gifts.ServiceEndpoint;

public final class ImageLoadConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final Object target;

    public ImageLoadConsumer(int kind, Object target) {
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
                ServiceEndpoint endpoint = (ServiceEndpoint) value;
                if (!evlaTecCampaignFragment.issue.logoUrl.startsWith("http")) {
                    evlaTecCampaignFragment.issue.logoUrl = endpoint.baseUrl + evlaTecCampaignFragment.issue.logoUrl;
                }
                // Glide.with(view) ties this request to the lifecycle of the view's host.
                com.bumptech.glide.Glide.with(evlaTecCampaignFragment.logoView).load(evlaTecCampaignFragment.issue.logoUrl).into(evlaTecCampaignFragment.logoView);
                return;
            default:
                ArticleDetailsView articleDetailsView = (ArticleDetailsView) target;
                Throwable error = (Throwable) value;
                articleDetailsView.loading = false;
                articleDetailsView.updateLoadingState();
                // An IssueBuyingRequiredException gets no toast; only the loading state is reset.
                if (!(error instanceof IssueBuyingRequiredException)) {
                    Toast.makeText(articleDetailsView.getContext(), error.getMessage(), Toast.LENGTH_LONG).show();
                    return;
                }
                return;
        }
    }
}
