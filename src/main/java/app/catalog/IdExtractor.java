/*
 * Maps a JSON response to the string in its "id" field. createPageSet uses it to turn the POST
 * response into the new page set id.
 */
package app.catalog;

import com.google.gson.JsonElement;

import io.reactivex.functions.Function;

public final class IdExtractor implements Function {
    @Override
    public final Object apply(Object value) {
        JsonElement json = (JsonElement) value;
        return json.getAsJsonObject().get("id").getAsString();
    }
}
