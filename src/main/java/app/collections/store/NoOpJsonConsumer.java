/*
 * Consumer that ignores each item; the cast still throws for any input that is not a JsonElement.
 */
package app.collections.store;

import com.google.gson.JsonElement;

public final class NoOpJsonConsumer implements io.reactivex.functions.Consumer {
    @Override
    public final void accept(Object o1) {
        JsonElement t = (JsonElement) o1;
    }
}
