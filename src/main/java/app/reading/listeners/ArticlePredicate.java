package app.reading.listeners;

public final class ArticlePredicate implements io.reactivex.functions.Predicate {
    @Override
    public final boolean test(Object t) {
        // The argument must be a LoginRequestEvent. Only events whose request is required pass.
        final events.LoginRequestEvent event = (events.LoginRequestEvent) t;
        return event.request.required;
    }
}
