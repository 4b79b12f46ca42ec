/*
 * Casts the input to a Gson JsonElement and returns it as a JsonArray; any element that is not an
 * array throws IllegalStateException.
 */
package app.catalog;

import com.google.gson.JsonElement;

public final class ArrayMapper implements io.reactivex.functions.Function {

    @Override
    public final Object apply(Object jsonElement) {
        return ((JsonElement)jsonElement).getAsJsonArray();
    }
}
