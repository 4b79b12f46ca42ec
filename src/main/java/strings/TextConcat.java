package strings;

/** Joins texts into one; a null part counts as "null", as string concatenation writes it. */
public final class TextConcat {

    private TextConcat() {
    }

    public static String concat(String... parts) {
        StringBuilder text = new StringBuilder();
        for (String part : parts) {
            text.append(part);
        }
        return text.toString();
    }
}
