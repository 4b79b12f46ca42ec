package model;

/**
 * An image of an article: its id inside the article and the address it is loaded from.
 */
public class ArticleImage {

    public String id;
    public String url;
    /** The article the image belongs to. */
    public Article article;

    public ArticleImage(Article article, String id, String url) {
        this.article = article;
        this.id = id;
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
