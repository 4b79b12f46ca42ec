/*
 * RxJava function with two behaviours chosen by variant. Variant 0 calls target as a Kotlin
 * function and returns a SingleSource. Any other variant treats target as an ArticleTextFeed and
 * turns a list of articles into an Observable of header and article items.
 */
package app.publications.search;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import model.Article;
import app.pages.Page;
import feed.ArticleTextFeed;
import items.ArticleItem;
import feeditems.HeaderItem;

public final class TitleGrouper implements io.reactivex.functions.Function {

    public final int variant;
    public final Object target;

    public TitleGrouper(int variant, Object target) {
        this.variant = variant;
        this.target = target;
    }

    @Override
    public final Object apply(Object o) {
        int variant = this.variant;
        Object target = this.target;
        switch (variant) {
            case 0:
                return (io.reactivex.SingleSource) ((kotlin.jvm.functions.Function1) target).invoke(o);
            default: {
                ArticleTextFeed feed = (ArticleTextFeed) target;
                List<Article> originals = (List<Article>) o;
                feed.pending = true;

                // articles are grouped under a header for each page title, without repeating keys inside a group
                List<Object> result = new LinkedList<>();
                // Starting from null gives the first article a header unless its page title is
                // itself null.
                String title = null;
                final Set<String> cache = new HashSet<>();
                for (Article original : originals) {
                    Page page = original.page;
                    if (!TextUtils.equals(title, page.title)) {
                        title = page.title;
                        result.add(new HeaderItem(title, page.index));
                        // Clearing on each new header lets a key appear again under a later title;
                        // e.g. (X,a),(X,a),(X,b),(Y,a) gives header X, a, b, header Y, a.
                        cache.clear();
                    }
                    String key = original.key();
                    if (cache.contains(key)) {
                        continue;
                    }
                    result.add(new ArticleItem(original));
                    cache.add(key);
                }

                return io.reactivex.Observable.fromIterable(result);
            }
        }
    }
}
