/*
 * Callable that rebuilds a home feed page from the app's private files. It reads the cached items
 * array and, when present, the related stories array, then wraps both in one JSON object under the
 * items and relatedStories keys.
 */
package feed;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.concurrent.Callable;

import app.di.ServiceLocator;
import files.FileUtils;

public final class CachedFeedLoader implements Callable {

    @Override
    public final Object call() throws FileNotFoundException {
        Context context = ServiceLocator.getInstance().appContext;
        // The items cache is required; a missing file throws FileNotFoundException out of call.
        StringBuilder json = FileUtils.readFile(context.openFileInput("homefeed_cache"));
        StringBuilder relatedJson = null;
        File file = context.getFileStreamPath("related_stories_cache");
        if (file != null && file.exists()) {
            relatedJson = FileUtils.readFile(context.openFileInput("related_stories_cache"));
        }
        JsonParser parser = new JsonParser();
        JsonElement items = parser.parse(json.toString());
        JsonObject result = new JsonObject();
        result.add("items", items.getAsJsonArray());
        if (relatedJson != null) {
            result.add("relatedStories", parser.parse(relatedJson.toString()).getAsJsonArray());
        } else {
            // Without a related-stories file an empty array is stored, so readers always find the
            // key.
            result.add("relatedStories", new JsonArray());
        }
        return result;
    }
}
