package app.popup;

import android.net.Uri;

import java.util.HashMap;

/**
 * The parameters of a command link the popup page calls the app with ("...?cmd=init&a=b", "...://cmd=init&a=b"
 * or the query alone): each name with its decoded value; a name given twice keeps its last value.
 */
public final class UrlParams {

    private UrlParams() {
    }

    public static HashMap<String, String> parse(String url) {
        HashMap<String, String> params = new HashMap<>();
        if (url == null) {
            return params;
        }
        int start = url.indexOf('?');
        int scheme = url.indexOf("://");
        String query = start >= 0 ? url.substring(start + 1) : scheme >= 0 ? url.substring(scheme + 3) : url;
        int fragment = query.indexOf('#');
        if (fragment >= 0) {
            query = query.substring(0, fragment);
        }
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq >= 0 ? pair.substring(0, eq) : pair;
            String value = eq >= 0 ? pair.substring(eq + 1) : "";
            params.put(Uri.decode(name), Uri.decode(value));
        }
        return params;
    }
}
