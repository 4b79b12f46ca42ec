/*
 * apply maps a JSON response to its "url" string. appendParts writes port, host, path and query to
 * the builder with no separators and returns the builder's full content.
 */
package app.catalog;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class UrlExtractor implements Function {

	/**
	 * Anything already in the builder stays at the front. For an empty builder, 8080, "h", "/p"
	 * and "?q" give "8080h/p?q".
	 */
	public static String appendParts(StringBuilder builder, int port, String host, String path, String queryString) {
		builder.append(port);
		builder.append(host);
		builder.append(path);
		builder.append(queryString);
		return builder.toString();
	}

    @Override
    public Object apply(Object value) {
        JsonElement json = (JsonElement) value;
        return json.getAsJsonObject().get("url").getAsString();
    }
}
