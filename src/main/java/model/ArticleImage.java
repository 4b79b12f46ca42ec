package model;

/**
 * An image of an article: its id inside the article, the address it is loaded from, and the
 * caption and credit shown under it.
 */
public class ArticleImage {

    public int id;
    public String url;
    public String caption;
    public String credit;
    /** Where the image lies on its article's page, in page units; null when not known. */
    public PageSize bounds;
    /** The article the image belongs to. */
    public Article article;

    public ArticleImage(Article article, int id, String url) {
        this.article = article;
        this.id = id;
        this.url = url;
    }

    /** A copy of other, e.g. to give it the caption and credit of a translation. */
    public ArticleImage(ArticleImage other) {
        this.article = other.article;
        this.id = other.id;
        this.url = other.url;
        this.caption = other.caption;
        this.credit = other.credit;
        this.bounds = other.bounds;
    }

    public String getUrl() {
        return url;
    }
}
