package com.evsanor.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

/**
 * The page reader's view for making a page set (a group of the pages kept together): the
 * page thumbnails are drawn at {@link #SCALE} of the page size. The server's answers about the new
 * page set are merged into one map ({@link #merge}); once they are in, the view is updated on its
 * thread ({@link #runUpdate} with a {@link PageSetUpdater}).
 */
public class CreatePageSetContextView extends FrameLayout {

    /** The page thumbnails' size relative to the page. */
    public static final float SCALE = 0.25f;

    /** Told about the page set the view makes (the reader's popup listens). */
    public interface Listener {
    }

    public CreatePageSetContextView(Context context) {
        super(context);
    }

    public CreatePageSetContextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Puts the fields of a server answer (a JSON object) into the map of the page set's fields:
     * plain values as strings, nested values as their JSON; a later answer's field replaces an
     * earlier one. An answer that is not an object adds nothing.
     */
    @SuppressWarnings("unchecked")
    public static void merge(CreatePageSetContextView view, HashMap map, JsonElement json) {
        if (json == null || !json.isJsonObject()) {
            return;
        }
        JsonObject object = json.getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : object.entrySet()) {
            JsonElement value = entry.getValue();
            map.put(entry.getKey(), value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
    }

    /** Runs the update on the view's thread once the view is attached. */
    public void runUpdate(Runnable update) {
        post(update);
    }

    /** Lays the view out and draws it again with the page set's new state. */
    public static final class PageSetUpdater implements Runnable {
        public final CreatePageSetContextView view;

        public PageSetUpdater(CreatePageSetContextView view) {
            this.view = view;
        }

        @Override
        public void run() {
            view.requestLayout();
            view.invalidate();
        }
    }
}
