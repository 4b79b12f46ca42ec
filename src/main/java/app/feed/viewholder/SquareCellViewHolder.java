/*
 * Square article card that overrides nothing, so all binding and sizing come from
 * ArticleCardHolderBase.
 */
package app.feed.viewholder;

import android.view.View;

public final class SquareCellViewHolder extends ArticleCardHolderBase {

    public static final int viewType = 0;

    public SquareCellViewHolder(View itemView) {
        super(itemView);
    }
}
