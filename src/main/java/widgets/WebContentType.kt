package widgets

/**
 * Which page's web content the reader's web viewer shows: none, the first page's (PAGE_0) or the
 * last page's (PAGE_N1); the viewer reloads only when this changes. HOME is the web home's.
 */
enum class WebContentType {
    NONE,
    PAGE_0,
    PAGE_N1,
    HOME
}
