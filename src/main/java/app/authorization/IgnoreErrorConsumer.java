package app.authorization;

import kv.e_2;

/**
 * Receives any object and drops it, so nothing is reported or rethrown.
 */
public final class IgnoreErrorConsumer implements e_2 {

    @Override
    public final void accept(Object obj) {
        // Errors are deliberately ignored
    }
}
