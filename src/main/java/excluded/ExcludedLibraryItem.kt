package excluded

/** A library item kept out of lists of playable or readable issues. */
interface ExcludedLibraryItem
