package com.evsanor.android.publications.view;

import categories.Category;

import items.PublicationItem;

public final class PublicationViewListeners {
    public final io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();
    public PublicationViewListeners.Listener listener;

    /**
     * Callbacks for an action on a publication item, with its position, and for selecting a
     * category.
     */
    public interface Listener {
        void onItemAction(String name, int position, PublicationItem item);

        void onItemSelected(Category category);
    }
}
