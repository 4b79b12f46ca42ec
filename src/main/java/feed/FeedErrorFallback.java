package feed;

import logging.Logger;

import com.google.gson.JsonElement;
import com.google.gson.JsonNull;

/**
 * The answer to a failed request for the home feed's page at the token saved by an earlier
 * session: JSON null, which HomeFeedRefresh takes as "drop the stored pages and the saved token,
 * and load the feed afresh". The error is logged.
 */
public final class FeedErrorFallback implements io.reactivex.functions.Function<Throwable, JsonElement> {

    @Override
    public final JsonElement apply(Throwable error) {
        Logger.log(error);
        return JsonNull.INSTANCE;
    }
}
