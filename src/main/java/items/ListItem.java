package items;

import app.feed.model.Article;

/**
 * Base of the rows the feed sources build from a page (article cards, article groups …). Each row
 * tells the adapter its title, stable id and view type through {@link Article}; the loaders walk
 * a page as a list of ListItems and pick out the {@link ArticleItem}s.
 */
public abstract class ListItem implements Article {
}
