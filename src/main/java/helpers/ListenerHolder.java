package helpers;

import app.ui2.OrderHelper;

/**
 * Holds the order helper of a screen while the screen is in front: set on resume, cleared on
 * pause; null in between, so order actions do nothing while the screen is paused.
 */
public class ListenerHolder {

    public OrderHelper listener;

    public void setListener(OrderHelper listener) {
        this.listener = listener;
    }
}
