package app.issue;

import logging.Logger;

/**
 * The issue's radio programme has loaded (its articles are marked for reading aloud): noted in
 * the log.
 */
public final class RadioLoadedAction implements io.reactivex.functions.Action {

    @Override
    public void run() {
        Logger.setTag("Radio");
        Logger.log("radio articles loaded");
    }
}
