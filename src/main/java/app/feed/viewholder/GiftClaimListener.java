package app.feed.viewholder;

import android.view.View;

/**
 * The share button of a gift card the user has not claimed yet: the gift's direct link is fetched
 * and shared (GiftViewHolder.requestDirectLink).
 */
public final class GiftClaimListener implements View.OnClickListener {
    public final GiftViewHolder holder;

    public GiftClaimListener(GiftViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.item != null) {
            holder.requestDirectLink();
        }
    }
}
