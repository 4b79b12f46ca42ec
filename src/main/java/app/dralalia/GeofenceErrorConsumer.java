/*
 * Logs each error it receives under the "GeofenceScanner" tag; an argument that is not a Throwable
 * fails the cast.
 */
package app.dralalia;

import io.reactivex.functions.Consumer;

import logging.Logger;

public final class GeofenceErrorConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
        Throwable error = (Throwable) obj;
        Logger.Channel log = Logger.channel;
        log.tag("GeofenceScanner");
        log.error(error);
    }
}
