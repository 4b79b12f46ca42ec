/*
 * Parses a JSON object with feedparser.ArticleParser and returns the result; an element that is
 * not an object throws IllegalStateException.
 */
package app.catalog;

import com.google.gson.JsonElement;

public final class ProfileMapper implements io.reactivex.functions.Function {

    @Override
    public final Object apply(Object jsonElement) {
        return feedparser.ArticleParser.parse(((JsonElement)jsonElement).getAsJsonObject());
    }
}
