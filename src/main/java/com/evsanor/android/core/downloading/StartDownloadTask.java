/*
 * Starts downloads on the thread pool, for either one library item or all of them, as
 * DownloadService's request says. userInitiated is passed to each item's setLoading in the
 * all-items pass.
 */
package com.evsanor.android.core.downloading;

import android.util.Log;

import app.downloading.ProgressListener;

import app.di.ServiceLocator;

import library.book.MyLibraryBookItem;

import app.dradavo.MyLibraryItem;

import app.mylibrary.IssueDateComparator;

import app.ui2.ThreadPoolHelper;

import logging.Logger;

import java.util.ArrayList;
import java.util.Collections;

public final class StartDownloadTask extends ThreadPoolHelper.CancellableRunnable {
	public final DownloadService service;
    public final DownloadService.DownloadRequest request;
    public final boolean userInitiated;

	public StartDownloadTask(DownloadService service,  DownloadService.DownloadRequest request, boolean userInitiated) {
		this.service = service;
		this.request = request;
        this.userInitiated = userInitiated;
    }

	public void run() {
		Logger.root.tag("DownloadService");
		Logger.root.log("startDownloading " + (request.allItems ? "All items" : request.itemId));
		if (request.allItems) {
			ArrayList<MyLibraryItem> list = ServiceLocator.getInstance().getLibraryCatalog().getItemsCopy();
			// Sorting the copy by issue date sets the order in which items are marked loading, and
			// the catalog's own list is left unchanged.
			Collections.sort(list, new IssueDateComparator());
			for (MyLibraryItem item : list) {
				boolean canDownload = true;
				if (item instanceof MyLibraryBookItem) {
					// A book item counts only once its book info is present; other items always
					// count.
					canDownload = ((MyLibraryBookItem) item).bookInfo != null;
				}
				if (item != null && !item.isComplete() && canDownload) {
					// When the network is not allowed, only new issues go on; any other item is
					// activated and skipped.
					if (!DownloadService.isNetworkAllowed() && !item.isNewIssue) {
						item.activate();
						continue;
					}
					// An item with the 0x1000 status bit set is deactivated and not loaded.
					if ((item.statusFlags.get() & 0x1000) != 0) {
						item.deactivate();
						continue;
					}
					item.setLoading(userInitiated);
				}
			}
		}
		else {
			MyLibraryItem i = ServiceLocator.getInstance().getLibraryCatalog().findByLocalId(request.itemId);
			if (i != null && (DownloadService.isNetworkAllowed() || i.isNewIssue)) {
				i.setProgressListener(new ProgressListener(service, i));
				// If a cache dir is set but its root dir is missing, the item is routed through
				// queueDownload by its creation time and activated, instead of being enqueued.
				if (i.cacheDir != null && !i.getRootDir(true).exists()) {
					Log.v("DownloadService", "No data dir found");
					service.queueDownload(new DownloadService.DownloadRequest(i.getCreatedAt(), false));
					i.activate();
				}
				else {
					service.downloadNotifier.enqueue(i);
				}
			}
		}
	}
}
