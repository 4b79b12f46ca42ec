package app.library.events

/**
 * Posted on the event bus when My Library starts loading; its listeners show the loading state.
 */
class MyLibraryLoadingEvent
