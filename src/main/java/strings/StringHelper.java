package strings;

/** Text building for generated toString forms. */
public final class StringHelper {
    private StringHelper() {
    }

    /** The builder's text followed by the value and the closing character. */
    public static String append(StringBuilder builder, int value, char end) {
        return builder.append(value).append(end).toString();
    }
}
