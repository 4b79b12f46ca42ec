/*
 * Converts a JSON response into a GiftResponse. It normalizes the object in place first, the same
 * way GiftSampleLoader does.
 */
package app.catalog;

import gifts.GiftResponse;

import app.net.JsonUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

public final class JsonToGiftFunction implements Function {
    @Override
    public final Object apply(Object value) {
        // A value that is not a JSON object makes getAsJsonObject throw IllegalStateException.
        JsonObject json = ((JsonElement) value).getAsJsonObject();

        JsonUtils.normalize(json);
        return new GiftResponse(json);
    }

}
