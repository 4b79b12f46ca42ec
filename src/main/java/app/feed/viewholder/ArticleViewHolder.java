/*
 * Binds an article card whose title and summary share a four-line text budget beside an image, and
 * stretches the image to match the title block for items that are not expandable. bindArticle
 * measures the width left for text before delegating to the base class, then splits lines using
 * StaticLayout. adjustHeight reuses the stored availableWidth and collapsed flag, so it only gives
 * a correct result after bindArticle has run for the same item.
 */
package app.feed.viewholder;

import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.nacion2.xalokpaper2.R;
import model.Article;
import model.ArticleImage;
import extras.ArticleExtraListener;
import items.ArticleItem;
import app.feed.layout.ArticleLayoutUtils;
import preview.ArticlePreviewLayoutManager;
import listeners.ArticleListener;
import app.reading.listeners.ReadingSource;

public final class ArticleViewHolder extends ArticleCardHolderBase {

    public static final int viewType = 0;
    /**
     * Pixel width left for text next to the image. It is not reset when there is no image view,
     * and a value of 0 or less skips the line budgeting below.
     */
    public int availableWidth = 0;
    /**
     * True when the item has no meta or is not expandable. adjustHeight reads it later.
     */
    public boolean collapsed = false;

    public ArticleViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public final void resetViews() {
        super.resetViews();
        ArticleLayoutUtils.reset(titleView);
    }

    @Override
    public final void bindArticle(final ArticleItem item, ArticleListener listener, ArticleExtraListener extraListener, ArticlePreviewLayoutManager layoutManager, ReadingSource source) {
        ArticleItem.Meta meta = item.meta;
        collapsed = meta == null || !meta.expandable;
        if (imageView != null) {
            ViewGroup imageLayout = (ViewGroup) imageView.getParent();
            ViewGroup.MarginLayoutParams paramsLayout = (ViewGroup.MarginLayoutParams) imageLayout.getLayoutParams();
            ViewGroup.MarginLayoutParams paramsImage = (ViewGroup.MarginLayoutParams) imageView.getLayoutParams();
            // Example: an item width of 1080, an image width of 300, an image container left
            // margin of 24 and a 16 px feed margin give 1080 - 300 - 24 - 32 = 724 px for text.
            availableWidth = item.width - paramsImage.width - paramsLayout.leftMargin - itemView.getResources().getDimensionPixelOffset(R.dimen.feed_horizontal_margin) * 2;
        }
        super.bindArticle(item, listener, extraListener, layoutManager, source);
        if (imageView != null && availableWidth > 0) {

            // Collapsed cards let the title use up to five lines and leave the summary as the base
            // class bound it.
            if (collapsed) {
                titleView.setMaxLines(5);
            } else {
                Article content = item.content;
                // A missing summary yields an empty title, which hides the title view and gives
                // the whole four-line budget to the summary.
                final String title = content.getSummary(true) != null ? content.getSummary(true).text : "";

                int titleLineCount = 0;
                if (TextUtils.isEmpty(title.trim())) {
                    titleView.setVisibility(View.GONE);
                } else {
                    titleView.setVisibility(View.VISIBLE);
                    // Measures how many lines the title wraps to at the available width, using the
                    // title view's own paint and without laying out the view.
                    StaticLayout layout = new StaticLayout(title, titleView.getPaint(), availableWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true);
                    titleLineCount = layout.getLineCount();
                    // A title that wraps to 6 lines is capped at 4, and a 2-line title keeps 2.
                    titleView.setMaxLines(Math.min(4, titleLineCount));
                }
                if (summaryView != null) {
                    // Lines left of the shared four: 1 title line leaves 3, and 4 or more leave 0,
                    // which hides the summary and clears its text.
                    int remainingLines = Math.max(0, 4 - titleLineCount);
                    summaryView.setVisibility(remainingLines > 0 ? View.VISIBLE : View.GONE);
                    summaryView.setMaxLines(remainingLines);
                    ArticleLayoutUtils.prepareSecondary(summaryView);
                    summaryView.setText(remainingLines > 0 ? content.getDescription() : null);
                }
            }
        }
        // Runs on every path, including when no line budgeting took place.
        ArticleLayoutUtils.applyLayout(titleView, null, metaView, summaryView);
    }

    @Override
    public final void adjustHeight(final ArticleExtraListener extraListener, final ArticlePreviewLayoutManager preparer, ArticleImage imageData) {
        // Only collapsed cards resize the image; expanded cards keep the height the base class
        // sets.
        if (collapsed) {
            StaticLayout layout = new StaticLayout(titleView.getText(), titleView.getPaint(), availableWidth, Layout.Alignment.ALIGN_NORMAL, 1f, 1f, true);
            int lineCount = Math.min(titleView.getMaxLines(), layout.getLineCount());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) containerView.getLayoutParams();
            // The image height becomes the bottom of the last visible title line plus the
            // container's height and bottom margin. For example, three lines ending at 150 px, a
            // 40 px container and an 8 px margin give 198 px.
            imageView.getLayoutParams().height = layout.getLineBottom(lineCount - 1) + params.height + params.bottomMargin;
        }
        super.adjustHeight(extraListener, preparer, imageData);
    }

    @Override
    public final ViewGroup.LayoutParams getImageLayoutParams(int width, ArticleImage imageData) {
        // Returns the image view's current params unchanged, so width and image data do not affect
        // its size here.
        return imageView.getLayoutParams();
    }
}
