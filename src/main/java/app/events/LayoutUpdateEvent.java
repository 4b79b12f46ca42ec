package app.events;

/**
 * An issue's layout was updated: the page reader observes the layout's changes again. It carries
 * nothing.
 */
public final class LayoutUpdateEvent {
}
