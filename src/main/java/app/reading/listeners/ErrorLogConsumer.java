package app.reading.listeners;

public final class ErrorLogConsumer implements kv.e_2 {

    @Override
    public void accept(Object obj) {
        // Input must be a Throwable, or the cast throws ClassCastException.
        Throwable t = (Throwable) obj;
        w10.a_2.a(t);
    }
}
