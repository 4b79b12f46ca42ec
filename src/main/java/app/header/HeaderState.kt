package app.header

/**
 * The state of a catalog screen's header, which its view model publishes for the header to show.
 * The books home publishes none yet.
 */
class HeaderState
