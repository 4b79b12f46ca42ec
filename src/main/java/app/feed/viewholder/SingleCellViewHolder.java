/*
 * Single-cell article card that adds nothing to ArticleCardHolderBase and inherits all of its
 * binding.
 */
package app.feed.viewholder;

import android.view.View;

public final class SingleCellViewHolder extends ArticleCardHolderBase {

    public static final int viewType = 0;
    public SingleCellViewHolder(View itemView) {
        super(itemView);
    }
}
