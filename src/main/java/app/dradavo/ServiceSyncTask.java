/*
 * Background task that runs the catalog update for one service with the given list. It logs any
 * Throwable, including errors, instead of letting it leave the run method.
 */
package app.dradavo;

import app.catalog.CatalogUpdater;

import com.evsanor.android.core.Service;

import java.util.ArrayList;
import java.util.List;

import app.ui2.ThreadPoolHelper;
import logging.Logger;

public final class ServiceSyncTask extends ThreadPoolHelper.CancellableRunnable {

    public final Service service;
    public final List list;

    public ServiceSyncTask(Service service, ArrayList arrayList) {
        this.service = service;
        this.list = arrayList;
    }

    @Override
    public final void run() {
        try {
            CatalogUpdater.update(this.service, this.list);
        } catch (Throwable e) {
            Logger.logException(e);
        }
    }
}
