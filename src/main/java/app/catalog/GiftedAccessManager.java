package app.catalog;

/** Gifted access (manage-gifted-access, GiftedAccessTask): the answer of one request. */
public final class GiftedAccessManager {
    private GiftedAccessManager() {
    }

    /** The answer of a gifted-access request: the server's error text, null when it sent none. */
    public static final class Result {
        public String error;
    }
}
