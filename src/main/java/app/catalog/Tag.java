package app.catalog;

/** Tags of the catalog. */
public final class Tag {
    private Tag() {
    }

    /** One tag (a category name) as the server lists it. */
    public static final class Value {
        public final String name;

        public Value(String name) {
            this.name = name;
        }
    }
}
