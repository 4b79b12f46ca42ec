/*
 * Binds an article card that can neither expand nor collapse, sizing its image to a 3:2 box and
 * splitting four text lines between title and summary. bindArticle lets the base class bind first.
 * It then measures the title with StaticLayout at the item width minus 24 dp and gives the summary
 * whatever of the four lines the title leaves.
 */
package app.feed.viewholder;

import android.text.Layout;
import android.text.StaticLayout;
import android.view.View;
import android.view.ViewGroup;

import com.nacion2.xalokpaper2.R;
import model.Article;
import model.ArticleImage;
import device.DeviceInfo;
import extras.ArticleExtraListener;
import items.ArticleItem;
import app.feed.layout.ArticleLayoutUtils;
import preview.ArticlePreviewLayoutManager;
import listeners.ArticleListener;
import app.reading.listeners.ReadingSource;

public final class SingleColumnViewHolder extends ArticleCardHolderBase {

    public static final int viewType = 0;

    public SingleColumnViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final boolean allowsExpand() {
        return false;
    }

    @Override
    public final boolean allowsCollapse() {
        return false;
    }

    @Override
    public final ViewGroup.LayoutParams getImageLayoutParams(int width, ArticleImage imageData) {
        ViewGroup.LayoutParams params = imageView.getLayoutParams();
        // Uses the measured width once the view is laid out. Before that, it takes half of width
        // minus three left paddings: 1080 with 16 px padding gives (1080 - 48) / 2 = 516 px wide
        // and 344 px tall. The view's own params object is changed and returned.
        int imageViewWidth = imageView.getWidth() > 0 ? imageView.getWidth() : (width - itemView.getPaddingLeft() * 3) / 2;
        params.width = imageViewWidth;
        params.height = imageViewWidth * 2 / 3;
        return params;
    }

    @Override
    public final void resetViews() {
        super.resetViews();
        ArticleLayoutUtils.reset(titleView);
    }

    @Override
    public final void bindArticle(ArticleItem item, ArticleListener listener, ArticleExtraListener extraListener, ArticlePreviewLayoutManager layoutManager, ReadingSource source) {
        super.bindArticle(item, listener, extraListener, layoutManager, source);
        int width = item.width - DeviceInfo.dp(24);
        if (width > 0) {
            itemView.setTag(R.string.home_feed_single_cell_is_left, item.isLeft);
            Article content = item.content;
            final String title = content.getSummary(true) != null ? content.getSummary(true).text : "";
            StaticLayout layout = new StaticLayout(title, titleView.getPaint(), width, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true);
            titleView.setMaxLines(Math.min(4, layout.getLineCount()));
            if (summaryView != null) {
                // The same four-line budget applies: a 3-line title leaves 1 summary line, and 4
                // or more leave 0 and hide the summary. The description is still set and the title
                // view is never hidden here.
                int remainingLines = Math.max(0, 4 - layout.getLineCount());
                summaryView.setVisibility(remainingLines > 0 ? View.VISIBLE : View.GONE);
                summaryView.setMaxLines(remainingLines);
                summaryView.setText(content.getDescription());
            }
        }
        // Runs even when the width after the 24 dp inset is not positive.
        ArticleLayoutUtils.applyLayout(titleView, null, metaView, summaryView);
    }
}
