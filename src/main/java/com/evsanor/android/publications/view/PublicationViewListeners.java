package com.evsanor.android.publications.view;

import categories.Category;

import items.PublicationItem;

import widget.InterestBitmapCallback;

public final class PublicationViewListeners {
    public final io.reactivex.disposables.CompositeDisposable subscriptions = new io.reactivex.disposables.CompositeDisposable();
    public PublicationViewListeners.Listener listener;

    /**
     * Callbacks for an action on a publication item, with its position, for selecting a
     * category, and for loading the image at url for the cell at position into callback.
     */
    public interface Listener {
        void onItemAction(String name, int position, PublicationItem item);

        void onItemSelected(Category category);

        void loadImage(String url, int position, InterestBitmapCallback callback);
    }
}
