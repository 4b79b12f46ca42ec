/*
 * Empty string map that TopNewsFeed.getParams fills with its request parameters.
 */
package feed;

import java.util.HashMap;

public final class TopNewsParams extends HashMap<String, String> {
    public TopNewsParams() {
    }
}
