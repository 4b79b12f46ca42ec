/*
 * Shared, stateless Callback; the class declares no members besides its single instance.
 */
package accounts;

import listeners.Callback;

public final class EmptyCallback implements Callback {
    public static final EmptyCallback INSTANCE = new EmptyCallback();
}
