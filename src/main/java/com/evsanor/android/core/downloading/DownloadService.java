/*
 * Runs a bound Android service that starts, suspends and cancels My Library downloads. Clients
 * talk to it through the Messenger that onBind returns, and IncomingHandler turns their message
 * codes into per-item work. onCreate subscribes to library, queue, network and storage events and
 * then starts pending downloads; onDestroy removes those subscriptions again. Work that touches
 * the library catalog runs on ThreadPoolHelper.COMMON, either as a StartDownloadTask or as the
 * runnable built in queueDownload, and canDownload and isNetworkAllowed decide for each item.
 */
package com.evsanor.android.core.downloading;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;

import app.downloading.DownloadErrorLogger;
import app.downloading.DownloadManager;
import app.downloading.DownloadNotificationManager;
import app.downloading.ErrorLogger;
import app.downloading.NotificationConsumer;
import app.downloading.QueuedItemHolder;
import app.downloading.ServiceCallback;
import app.downloading.ServiceReadyCallback;

import app.di.ServiceLocator;

import library.book.MyLibraryBookItem;

import app.dradavo.MyLibraryCatalog;
import app.dradavo.MyLibraryItem;

import app.consumers.LibraryChangeConsumer;

import app.ui2.NetworkUtils;
import app.ui2.StorageUtils;
import app.ui2.ThreadPoolHelper;

import bus.EventBus;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import logging.Logger;

import java.util.ArrayList;
import java.util.List;

public class DownloadService extends Service {

	public static final int DEFAULT_START_ID = 0;

	/**
	 * Reply messengers added by message code 1 and removed by code 2; the handler synchronizes on
	 * this list itself while changing it.
	 */
	public final ArrayList<Messenger> clients = new ArrayList<Messenger>();

	public DownloadManager downloadNotifier;

	public final DownloadNotificationManager cacheCleaner = new DownloadNotificationManager();

	/**
	 * Every bound client's messages arrive at IncomingHandler, because onBind hands out this
	 * messenger's binder.
	 */
	public final Messenger messenger = new Messenger(new IncomingHandler());
	/**
	 * Kept so that onDestroy removes the same listener object that onCreate added to
	 * StorageUtils.listeners.
	 */
	public ServiceReadyCallback storageListener;
	public CompositeDisposable subscriptions;

	@Override
	public IBinder onBind(Intent intent) {
		return messenger.getBinder();
	}

	@Override
	public void onCreate() {
		Logger.root.tag("DownloadService");
		Logger.root.log("onCreate");
		downloadNotifier = new DownloadManager();
		subscriptions = new CompositeDisposable();

		EventBus bus = EventBus.INSTANCE;
		// Library-change and queued-item events are observed on the main thread, and each consumer
		// is given this service; every disposable goes into subscriptions so onDestroy can drop
		// them all at once.
		subscriptions.add(bus.ofType(MyLibraryCatalog.LibraryChangedEvent.class).observeOn(AndroidSchedulers.mainThread()).subscribe(
				new LibraryChangeConsumer(1, DownloadService.this),
				new ErrorLogger()
		));

		subscriptions.add(bus.ofType(QueuedItemHolder.class).observeOn(AndroidSchedulers.mainThread()).subscribe(
				new NotificationConsumer(0, DownloadService.this),
				new DownloadErrorLogger()
		));

		subscriptions.add(NetworkUtils.subscribeOn(
				new ServiceCallback(
						0,
						DownloadService.this
				)
		));

		ServiceReadyCallback listener = new ServiceReadyCallback(
				DownloadService.this
		);
		StorageUtils.listeners.add(
				listener
		);
		storageListener = listener;

		// Whether the internet is connected is passed on as the silent flag.
		startPendingDownloads(NetworkUtils.isInternetConnected());
	}

	public void startPendingDownloads(boolean silent) {
		// StartDownloadTask runs only when silent is true and storage is usable: internal memory
		// is chosen in settings, or external storage is both in use and writable. Any other case
		// goes through queueDownload.
		if (silent
				&& (ServiceLocator.getInstance().getUserSettings().preferences.getBoolean("PressReader.UseInternalMemory", false)
				|| StorageUtils.useExternalWritable && StorageUtils.externalWritable)) {
			// The Integer.MIN_VALUE item id is never read, since allItems is true and both
			// StartDownloadTask and queueDownload check allItems first.
			DownloadRequest request = new DownloadRequest(Integer.MIN_VALUE, true);
			ThreadPoolHelper.COMMON.execute(new StartDownloadTask(
					DownloadService.this,
					request,
					true));
		}
		else {
			DownloadRequest request = new DownloadRequest(Integer.MIN_VALUE, true);
			queueDownload(request);
		}
	}

	public void queueDownload(final DownloadRequest request) {
		ThreadPoolHelper.COMMON.execute(
				new ThreadPoolHelper.CancellableRunnable() {
					@Override
					public void run() {
						// For all items, each item that canDownload accepts is activated unless it
						// is a new issue, and every other item is suspended; the progress
						// notification is refreshed once afterwards.
						if (request.allItems) {
							List<MyLibraryItem> items = ServiceLocator.getInstance().getLibraryCatalog().getItemsCopy();
							for (MyLibraryItem i : items) {
								if ((canDownload(DownloadService.this, i))) {
									if (!i.isNewIssue) {
										i.activate();
									}
								}
								else {
									i.suspend();
								}
							}
							DownloadService.this.cacheCleaner.updateProgressNotification(getBaseContext());
						}
						else {
							MyLibraryItem item = null;
							MyLibraryCatalog catalog = ServiceLocator.getInstance().getLibraryCatalog();
							// The read lock is held only while scanning for the item whose
							// creation time equals request.itemId, and the finally block releases
							// it even if the scan throws.
							MyLibraryCatalog.lock.readLock().lock();
							try {
								for (Object entry : catalog.getItems()) {
									MyLibraryItem i = (MyLibraryItem) entry;
									if (i.getCreatedAt() == request.itemId) {
										item = i;
										break;
									}
								}
							}
							finally {
								MyLibraryCatalog.lock.readLock().unlock();
							}
							if (item != null && canDownload(DownloadService.this, item)) {
								item.suspend();
							}
							// When no item matched, item is still null, so instanceof is false and
							// the request falls through to cancelById with the raw id.
							if (item instanceof MyLibraryBookItem) {
								DownloadService.this.downloadNotifier.cancelByCid(item.getCid());
							}
							else {
								DownloadService.this.downloadNotifier.cancelById(request.itemId);
							}
							DownloadService.this.cacheCleaner.updateProgressNotification(getBaseContext());
						}
					}
				}
		);
	}

	@Override
	public void onDestroy() {
		// An all-items pass is queued before the subscriptions are disposed; it runs on the thread
		// pool, so it can finish after onDestroy has returned.
		queueDownload(new DownloadRequest(Integer.MIN_VALUE, true));
		this.subscriptions.dispose();
		ServiceReadyCallback listener = storageListener;
		StorageUtils.listeners.remove(
				listener
		);
		super.onDestroy();
	}

	public static boolean isNetworkAllowed() {
		// With Wi-Fi-only off this is always true; with it on, true only while connected to Wi-Fi.
		return (!ServiceLocator.getInstance().getUserSettings().isWifiOnly() || NetworkUtils.isOnWifi());
	}

	public static final class DownloadRequest {
		/**
		 * queueDownload matches this id against an item's creation time, while StartDownloadTask
		 * looks it up as a local id.
		 */
		public final long itemId;
		public final boolean allItems;

		public DownloadRequest(long itemId, boolean allItems) {
			this.itemId = itemId;
			this.allItems = allItems;
		}
	}

	public static boolean canDownload(DownloadService service, MyLibraryItem item) {
		// True only when the device is offline or the network is not allowed, and the item is
		// queued but not complete. For example, a Wi-Fi-only user on mobile data with a queued,
		// incomplete item gets true.
		return (!NetworkUtils.isInternetConnected() || !isNetworkAllowed()) && !item.isComplete() && item.isQueued();
	}

	public final class IncomingHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 1:
					synchronized (clients) {
						clients.add(msg.replyTo);
					}
					break;

				case 2:
					synchronized (clients) {
						clients.remove(msg.replyTo);
					}
					break;

				case 3:
					DownloadService service = DownloadService.this;
					// arg1 carries the item id and is widened to the request's long itemId. Code 3
					// starts that item through a StartDownloadTask that is not user-initiated,
					// while code 4 sends it through queueDownload.
					int a = msg.arg1;
					DownloadRequest request = new DownloadRequest(a, false);
					ThreadPoolHelper.COMMON.execute(new StartDownloadTask(
							service,
							request,
							false));
					break;
				case 4:
					DownloadService service2 = DownloadService.this;
					int a2 = msg.arg1;
					DownloadRequest request2 = new DownloadRequest(a2, false);
					service2.queueDownload(request2);
					break;
				default:
					super.handleMessage(msg);
			}
		}
	}

}
