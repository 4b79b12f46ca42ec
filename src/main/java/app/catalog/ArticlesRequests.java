/*
 * Builds the JSON request for articles/GetItems from a set of article ids, a few fixed options and
 * optional caller-supplied parameters. Also defines ArticleKey, which pairs an article with a
 * locale string and is compared by value.
 */
package app.catalog;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.net.ApiRequestBuilder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public final class ArticlesRequests {
    public static final ArrayList pending = new ArrayList<>();

    /** The text feed's name for {@link #buildArticlesRequest}: the articles of the ids in the view type. */
    public static io.reactivex.internal.operators.single.SingleSubscribeOn getArticles(Service service,
                                                  HashSet articles, String viewType, Map properties) {
        return buildArticlesRequest(service, articles, viewType, properties);
    }

    public static io.reactivex.internal.operators.single.SingleSubscribeOn buildArticlesRequest(Service service,
                                                  HashSet articles, String viewType, Map properties) {
        // Joins the ids with a trailing comma in HashSet iteration order, so {"a","b"} can give
        // "a,b," and an empty set gives "".
        StringBuilder articlesString = new StringBuilder();
        Iterator iterator = articles.iterator();

        while (iterator.hasNext()) {
            articlesString.append((String) iterator.next());
            articlesString.append(",");
        }

        ApiRequestBuilder apiRequestBuilder = new ApiRequestBuilder
                (service, "articles/GetItems");
        apiRequestBuilder.addParam("articles", articlesString.toString());
        apiRequestBuilder.addParam("pages", "");
        apiRequestBuilder.addParam("options", "1");
        apiRequestBuilder.addParam("comment", "LatestByAll");
        apiRequestBuilder.addParam("viewType", viewType);

        // Extra parameters are added after the fixed ones, one per map key in map order; each
        // value must be a String or the cast fails, and a null map adds nothing.
        if (properties != null) {
            Set properNames = properties.keySet();
            iterator = properNames.iterator();

            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                apiRequestBuilder.addParam(key, (String) properties.get(key));
            }
        }
        return apiRequestBuilder.getJson();
    }

    /**
     * Pairs an article with a locale string; equals requires exactly this class, so a subclass
     * instance never compares equal.
     */
    public static final class ArticleKey {
        public final String key;
        public final model.Article account;

        public ArticleKey(model.Article account, String locale) {
            this.key = locale;
            this.account = account;
        }

        @Override
        public final boolean equals(Object another) {
            if (this == another) {
                return true;
            } else if (another == null) {
                return false;
            } else {
                Class<?> first = another.getClass();
                Class<?> second = ArticleKey.class;
                if (second != first) {
                    return false;
                } else {
                    ArticleKey comment = (ArticleKey) another;
                    // Two keys match when their locale strings are equal and the other key's
                    // article getUniqueId() equals this key's article id field.
                    return comment.key.equals(key) && comment.account.getUniqueId().equals(account.id);
                }
            }
        }
    }
}
