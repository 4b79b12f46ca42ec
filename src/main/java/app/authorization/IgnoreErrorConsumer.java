/*
 * Reactive Consumer whose accept discards its argument with no side effect.
 */
package app.authorization;

import io.reactivex.functions.Consumer;

public final class IgnoreErrorConsumer implements Consumer {

    @Override
    public final void accept(Object obj) {
        // Errors are deliberately ignored
    }
}
