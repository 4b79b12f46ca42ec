package app.listeners;

import app.issue.IdleAwareActivity;

/**
 * Consumer of bus events for a screen; kind says what the event does to the target.
 * Kind 2: a ReloadEvent reaches an IdleAwareActivity, which is recreated so it shows the
 * reloaded content.
 */
public final class EventConsumer implements io.reactivex.functions.Consumer<Object> {
    public final int kind;
    public final Object target;

    public EventConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object event) {
        if (kind == 2) {
            IdleAwareActivity activity = (IdleAwareActivity) target;
            // A finishing activity is not brought back.
            if (!activity.isFinishing()) {
                activity.recreate();
            }
        }
    }
}
