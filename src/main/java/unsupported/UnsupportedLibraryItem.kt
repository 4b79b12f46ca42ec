package unsupported

/** A library item of a kind this app version cannot open. */
interface UnsupportedLibraryItem
