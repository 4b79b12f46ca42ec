package app.catalog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import io.reactivex.functions.Function;

/**
 * Reads the answer of user/library/profile: its "externalId" (or "external-id") is the user's
 * account in an external subscription system; an answer without one is no profile.
 */
public final class LibraryProfileMapper implements Function<JsonElement, LibraryProfile> {
    @Override
    public LibraryProfile apply(JsonElement answer) {
        if (answer == null || !answer.isJsonObject()) {
            return LibraryProfile.NONE;
        }
        JsonObject json = answer.getAsJsonObject();
        JsonElement id = json.has("externalId") ? json.get("externalId") : json.get("external-id");
        if (id == null || id.isJsonNull() || id.getAsString().isEmpty()) {
            return LibraryProfile.NONE;
        }
        return new LibraryProfile(id.getAsString());
    }
}
