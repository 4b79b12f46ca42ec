package models;

import java.util.List;

import items.ArticleItem;
import items.ListItem;

/**
 * Feed row of several articles laid out together by one composite layout (2xx two-column, 3xx
 * three-column … codes). The holder of the layout binds its slots to {@link #items} by index.
 */
public class ArticleGroupItem extends ListItem {

    /** View code of the composite layout. */
    public final int layoutType;
    /** The articles of the group, in slot order. */
    public final List<ArticleItem> items;

    public ArticleGroupItem(int layoutType, List<ArticleItem> items) {
        this.layoutType = layoutType;
        this.items = items;
    }

    public List<ArticleItem> getArticles() {
        return items;
    }

    /** The title of the group's first article. */
    @Override
    public String getTitle() {
        return items.isEmpty() ? null : items.get(0).getTitle();
    }

    /** Stable for the same articles in the same layout. */
    @Override
    public long getItemId() {
        long id = layoutType;
        for (ArticleItem item : items) {
            id = 31 * id + item.getItemId();
        }
        return id;
    }

    @Override
    public int getType() {
        return layoutType;
    }
}
