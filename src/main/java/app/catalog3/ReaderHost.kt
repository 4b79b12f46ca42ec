package app.catalog3

/**
 * What the reader is hosted by: the news repository the reader's service factory builds (its
 * context, request helper, services and reachability). No caller reads a member of it.
 */
interface ReaderHost
