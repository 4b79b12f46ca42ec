/*
 * Rx action whose work depends on kind: either it finishes a ScheduledJob or it announces a
 * loader's edition on the event bus.
 */
package app.jobs;

import com.google.gson.JsonArray;

import events.ArticleChangedEvent;
import app.collections.sync.LocalCollectionLoader;
import bus.EventBus;

public final class DeferredAction implements io.reactivex.functions.Action {

    public final int kind;

    public final Object payload;

    public DeferredAction(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public void run() {
        // Kind 0 completes a scheduled job; any other kind publishes the loader's article.
        switch (kind) {
            case 0: {
                ScheduledJob listener = (ScheduledJob) payload;
                // Set before the callback, so code reached from onComplete already sees the job as
                // completed.
                listener.completed = true;
                listener.callback.onComplete();
                return;
            }
            default: {
                // The payload must match the kind; a mismatch fails the cast with
                // ClassCastException.
                LocalCollectionLoader observer = (LocalCollectionLoader) payload;
                JsonArray array = new JsonArray();
                observer.edition.appendTo(array);
                EventBus.instance.post(new ArticleChangedEvent(observer.edition));
            }
        }
    }
}
