/*
 * Fixed set of nine reading source constants, declared in this order.
 */
package app.reading.listeners;

public enum ReadingSource {
    SmartFlow,
    Search,
    TopNews,
    Bookmarks,
    Similar,
    None,
    Category,
    TextView,
    Document
}
