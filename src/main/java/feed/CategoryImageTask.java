/*
 * Callable that fills missing images on a category feed's article rows before they are shown. For
 * each article without an image it asks the feed's imageResolver. When an image is found, it
 * stores that image on the article and starts a Glide preload of its URL with the app context. It
 * returns the results list it was given, which may differ from the rows it scanned.
 */
package feed;

import app.di.ServiceLocator;
import images.ImageUrlBuilder;
import items.ArticleItem;
import items.ListItem;
import model.Article;
import model.ArticleImage;

import java.util.List;
import java.util.concurrent.Callable;

public final class CategoryImageTask implements Callable {

    public final CategoryFeed feed;
    public final List items;
    public final List results;

    public CategoryImageTask(CategoryFeed feed, List items, List results) {
        this.feed = feed;
        this.items = items;
        this.results = results;
    }

    @Override
    public final Object call() {
        CategoryFeed feed = this.feed;
        for (ListItem item : (List<ListItem>) this.items) {
            if (item instanceof ArticleItem) {
                Article a =
                        ((ArticleItem) item).article;

                // Articles that already have an image are left alone, and a null result from the
                // resolver leaves the image null.
                if (a.image == null) {
                    ArticleImage i = feed.imageResolver.resolveImage(a);
                    if (i != null) {
                        a.image = i;
                        com.bumptech.glide.Glide.with(ServiceLocator.getInstance().appContext)
                                .load(ImageUrlBuilder.build(i))
                                .preload();
                    }
                }
            }
        }
        return results;
    }
}
