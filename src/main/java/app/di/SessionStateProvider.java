/*
 * Factory whose get() null-checks its ContextModule, then returns a new SessionState on each call.
 */
package app.di;

public final class SessionStateProvider implements inject.Factory {
    public final ContextModule context;

    public SessionStateProvider(ContextModule context) {
        this.context = context;
    }

    @Override
    public final Object get() {
        context.getClass();
        return new app.sessions.SessionState();
    }
}
