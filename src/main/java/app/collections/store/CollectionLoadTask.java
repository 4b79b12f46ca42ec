/*
 * Callable that queues a request for the service. With no id it inserts a new queue entry;
 * otherwise it updates the entry with that id and returns whatever RequestQueue returns.
 */
package app.collections.store;

import com.evsanor.android.core.Service;

import java.util.concurrent.Callable;

import queue.RequestQueue;

import requests.PendingRequest;

public final class CollectionLoadTask implements Callable {

    public final Long id;
    public final Service service;
    public final PendingRequest request;

    public CollectionLoadTask(Long id, Service service, PendingRequest request) {
        this.id = id;
        this.service = service;
        this.request = request;
    }

    @Override
    public final Object call() {
        return id == null ?
                RequestQueue.insert(service, request) :
                RequestQueue.update(service, request, id);
    }
}
