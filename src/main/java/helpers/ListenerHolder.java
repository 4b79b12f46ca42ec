package helpers;

import app.mylibrary.MyLibraryController;

/**
 * Holds the order helper of a screen while the screen is in front: set on resume, cleared on
 * pause; null in between, so order actions do nothing while the screen is paused.
 */
public class ListenerHolder {

    public MyLibraryController listener;

    public void setListener(MyLibraryController listener) {
        this.listener = listener;
    }
}
