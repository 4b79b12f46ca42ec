package app.downloading;

public final class DownloadErrorLogger implements kv.e_2 {

    /**
     * Joins the parts with no separators: ("tries ", 3, ", wait ", 30, "s") gives "tries 3, wait
     * 30s".
     */
    public static String formatMessage(String message, int attempts, String stopped, int timeout, String postfix) {
        StringBuilder sb = new StringBuilder(message);
        sb.append(attempts);
        sb.append(stopped);
        sb.append(timeout);
        sb.append(postfix);
        return sb.toString();
    }

    @Override
    public void accept(Object param) {
        // param must be a Throwable, or the cast fails.
        Throwable err = (Throwable) param;
        w10.a_2.a.n("DownloadService");
        w10.a_2.a.d(err);
    }
}
