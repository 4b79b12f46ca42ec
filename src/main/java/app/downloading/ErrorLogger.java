package app.downloading;

public final class ErrorLogger implements kv.e_2 {

    @Override
    public void accept(Object param) {
        // param must be a Throwable, or the cast throws ClassCastException.
        Throwable err = (Throwable) param;
        w10.a_2.a.n("DownloadService");
        w10.a_2.a.d(err);
    }
}
