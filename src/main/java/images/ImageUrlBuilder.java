package images;

import model.ArticleImage;

/** Addresses of the feed's article images, which the feeds load ahead into the image cache. */
public final class ImageUrlBuilder {

    private ImageUrlBuilder() {
    }

    /** The address the image is loaded from; null for no image. */
    public static String build(ArticleImage image) {
        return image != null ? image.getUrl() : null;
    }
}
