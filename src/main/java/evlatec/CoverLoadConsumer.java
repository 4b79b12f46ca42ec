/*
 * Receives a service endpoint and loads the campaign's background image into the fragment's
 * background view with Glide, applying a BackgroundTransformation to the bitmap. A relative
 * background URL is first made absolute and stored back in the GiftResponse, so later reads see
 * the full URL.
 */
package evlatec;

import app.di.ServiceLocator;

import bitmaptransform.BackgroundTransformation;

import gifts.GiftResponse;
import gifts.ServiceEndpoint;

public final class CoverLoadConsumer implements io.reactivex.functions.Consumer {
    public final EvlaTecCampaignFragment fragment;
    public final GiftResponse issue;

    public CoverLoadConsumer(EvlaTecCampaignFragment evlaTecCampaignFragment, GiftResponse giftResponse) {
        this.fragment = evlaTecCampaignFragment;
        this.issue = giftResponse;
    }

    @Override // io.reactivex.functions.Consumer
    public final void accept(Object value) {
        ServiceEndpoint endpoint = (ServiceEndpoint) value;
        int defaultValue = EvlaTecCampaignFragment.DEFAULT_VALUE;
        EvlaTecCampaignFragment evlaTecCampaignFragment = this.fragment;
        evlaTecCampaignFragment.getClass();
        GiftResponse giftResponse = this.issue;
        // Any value not starting with "http" (which also covers "https") counts as relative. The
        // base URL is prefixed directly with no separator added, so base B and path P give B
        // immediately followed by P.
        if (!giftResponse.backgroundUrl.startsWith("http")) {
            giftResponse.backgroundUrl = endpoint.baseUrl + giftResponse.backgroundUrl;
        }
        // With the application context, Glide ties this load to the application's lifecycle rather
        // than the fragment's.
        com.bumptech.glide.Glide.with(ServiceLocator.getInstance().appContext).load(giftResponse.backgroundUrl).apply(com.bumptech.glide.request.RequestOptions.bitmapTransform(new BackgroundTransformation())).into(evlaTecCampaignFragment.backgroundView);
    }
}
