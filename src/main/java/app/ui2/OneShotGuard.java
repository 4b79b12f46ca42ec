/*
 * Lets one caller through: the first tryAcquire sets acquired and returns this, and every later
 * call returns null.
 */
package app.ui2;

public class OneShotGuard {

    public boolean acquired;

    public final OneShotGuard tryAcquire() {
        OneShotGuard out;
        if (acquired) {
            out = null;
        } else {
            acquired = true;
            out = this;
        }
        return out;
    }
}
