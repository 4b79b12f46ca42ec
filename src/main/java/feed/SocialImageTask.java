/*
 * Callable that fills missing images on a social profile feed's article rows. For each article row
 * without an image it asks the feed's imageResolver. When an image is found, it stores that image
 * and starts a Glide preload of its URL with the app context. It returns the separate results list
 * it was given, not the scanned rows.
 */
package feed;

import app.di.ServiceLocator;
import images.ImageUrlBuilder;
import items.ArticleItem;
import items.ListItem;
import model.Article;
import model.ArticleImage;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.Callable;

public final class SocialImageTask implements Callable {

    public final SocialProfileFeed feed;
    public final List items;
    public final List results;

    public SocialImageTask(SocialProfileFeed feed, List items, List result) {
        this.feed = feed;
        this.items = items;
        this.results = result;
    }

    @Override
    public final Object call() {

        Iterator iterator = this.items.iterator();
        do {
            if (!iterator.hasNext()) {
                break;
            }

            ListItem listItem = (ListItem) iterator.next();
            if (listItem instanceof ArticleItem) {
                Article article = ((ArticleItem) listItem).article;
                if (article.image != null) {
                    // Inside this do-while(true), continue goes to the loop's condition and back
                    // to the hasNext check, so an article that has an image is skipped. The loop
                    // ends only through the break when the iterator runs out.
                    continue;
                }

                ArticleImage image = feed.imageResolver.resolveImage(article);
                if (image != null) {
                    article.image = image;
                    com.bumptech.glide.Glide.with(ServiceLocator.getInstance().appContext)
                            .load(ImageUrlBuilder.build(image))
                            .preload();
                }
            }
        } while (true);
        return results;
    }
}
