package text;

/**
 * Joins the parts of a request path, e.g. concat("v1/pagesets/", id) gives "v1/pagesets/" + id; a
 * null part is written as "null", as string concatenation does.
 */
public final class Strings {
    private Strings() {
    }

    public static String concat(String first, String second) {
        return first + second;
    }
}
