package items;

import model.Article;

/**
 * Feed row of one article card. Besides the article it carries how the card is laid out: the
 * width it gets, whether it sits in the left cell of a pair, the binding style and view code, and
 * the options of the binder.
 */
public class ArticleItem extends ListItem {

    /** View type of a plain article card. */
    public static final int TYPE_ARTICLE = 2;

    /** The article of the card. */
    public Article article;
    /** The article whose title and summary the card's text is measured and filled from. */
    public Article content;
    /** Width in pixels the card is laid out in, 0 until the layout is known. */
    public int width;
    /** Layout hints from the feed, null when the feed sent none. */
    public Meta meta;
    /** Whether the card is the left one of a pair of cells. */
    public boolean isLeft;
    /** Grid columns the card is laid out over: 2 for a full row, 1 as half of a pair. */
    public int columnSpan = 2;
    /** Binding style of the card inside a group, 0 for the default. */
    public int style;
    /** View code of the card: {@link #TYPE_ARTICLE}, or 101..106 for the single-article cells. */
    public int code = TYPE_ARTICLE;
    /** What the binder shows on the card. */
    public Options options = new Options();

    public ArticleItem(Article article) {
        this.article = article;
        this.content = article;
    }

    /** The page token of the feed page the card's article came with, null when none. */
    @Override
    public String getFeedTag() {
        return article != null ? article.feedToken : null;
    }

    /** The layout hints, under the name the line-count binders use. */
    public Meta getSection() {
        return meta;
    }

    /** The layout hints, under the name the pair and list holders use. */
    public Meta getExtra() {
        return meta;
    }

    @Override
    public String getTitle() {
        app.article.ArticleText2 title = article.getTitle(true);
        return title != null ? title.text : null;
    }

    /** Stable per article: articles with the same key share the id. */
    @Override
    public long getItemId() {
        String key = article.getUniqueId();
        return key != null ? key.hashCode() : System.identityHashCode(article);
    }

    @Override
    public int getType() {
        return code;
    }

    /** Layout hints sent with an article of the feed. */
    public static class Meta {
        /** An expandable card shares four lines between the title and the summary. */
        public boolean expandable;
    }

    /**
     * Parts of the card the binder shows. The default shows the card alone; articles that got
     * related stories show them under the card.
     */
    public static class Options {
        public final boolean hideImage;
        public final boolean hideSummary;
        public final boolean hideSource;
        public final boolean compact;
        public final boolean showRelated;
        public final boolean showRelatedImages;
        public final boolean showRelatedSource;

        public Options() {
            this(false, false, false, false, false, false, false);
        }

        public Options(boolean hideImage, boolean hideSummary, boolean hideSource, boolean compact,
                       boolean showRelated, boolean showRelatedImages, boolean showRelatedSource) {
            this.hideImage = hideImage;
            this.hideSummary = hideSummary;
            this.hideSource = hideSource;
            this.compact = compact;
            this.showRelated = showRelated;
            this.showRelatedImages = showRelatedImages;
            this.showRelatedSource = showRelatedSource;
        }
    }
}
