package app.listeners

/**
 * Something that follows one library item (a screen or a task holding on to it); the item keeps
 * the list of its subscribers.
 */
interface ItemSubscriber
