/*
 * Builds a WelcomeMessage from its title, body and remaining-time string fields, and returns null
 * for a null or non-object element.
 */
package app.catalog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class WelcomeMessageParser implements io.reactivex.functions.Function {

    @Override
    public final Object apply(Object jsonElement) {
        JsonElement element = (JsonElement)jsonElement;

        ui.WelcomeMessage welcomeMessage = null;

        if (element != null && element.isJsonObject()) {
            JsonObject messageObj = element.getAsJsonObject();
            // A missing field makes get return null, which then throws inside the try, as does any
            // value that getAsString rejects. In either case the error is logged with Timber and
            // null is returned.
            try {
                String caption = messageObj.get("WelcomeMessageTitle").getAsString();
                String message = messageObj.get("WelcomeMessageBody").getAsString();
                String time = messageObj.get("ComplimentaryAccessRemainingTime").getAsString();

                welcomeMessage = new ui.WelcomeMessage
                        (caption, message, time);
            } catch (Exception e) {
                timber.log.Timber.e(e);
            }
        }
        return welcomeMessage;
    }
}
