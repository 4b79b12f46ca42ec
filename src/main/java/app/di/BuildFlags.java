/*
 * Holds one immutable flag, passed to the books data source and repository factories.
 */
package app.di;

public final class BuildFlags {
    public final boolean booksEnabled;

    public BuildFlags(boolean booksEnabled) {
        this.booksEnabled = booksEnabled;
    }
}
