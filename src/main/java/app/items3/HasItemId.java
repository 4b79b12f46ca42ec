/*
 * Lets any type expose a long identifier for its item.
 */
package app.items3;

public interface HasItemId {
    long getItemId();
}
