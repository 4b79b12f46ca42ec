/*
 * Called by a download as its progress changes. It refreshes the service's progress notification,
 * shows an issue-available notice when status flag 4 is set, and announces completed items. It
 * then forwards the progress to every registered client Messenger.
 */
package app.downloading;

import android.content.Context;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.evsanor.android.core.downloading.DownloadService;

import app.di.ServiceLocator;
import bus.EventBus;
import app.dradavo.MyLibraryCatalog;
import app.dradavo.MyLibraryItem;

public final class ProgressListener implements MyLibraryItem.ProgressListener {

  public final DownloadService service;
  public final MyLibraryItem book;

  public ProgressListener(DownloadService service, MyLibraryItem book) {
    this.service = service;
    this.book = book;
  }

  @Override
  public void onProgressChanged(int progress) {
    DownloadService service = this.service;
    MyLibraryItem book = this.book;

    Log.v("DownloadService", "progress : " + progress);
    service.cacheCleaner.updateProgressNotification(service.getBaseContext());

    if ((book.statusFlags.get() & 4) != 0) {
      Context baseContext = service.getBaseContext();
      DownloadNotificationManager.showIssueAvailable(baseContext, book);
    }

    if (book.isComplete()) {
      // Only a complete item posts the library-changed event and reaches the share helper, and
      // both fire again on every later progress call while the item stays complete.
      EventBus.instance.post(new MyLibraryCatalog.LibraryChangedEvent());
      ServiceLocator.getInstance().shareHelper.onItemDownloaded(book);
    }

    // Holds the list's monitor for the whole loop, so code that also locks service.clients can't
    // change the list mid-send.
    synchronized (service.clients) {
      int i = 0;
      while (i < service.clients.size()) {
        Messenger messenger = service.clients.get(i);
        try {
          // 5: progress update
          messenger.send(Message.obtain(null, 5, (int) book.rowId, progress));
          i++;
        } catch (RemoteException e) {
          timber.log.Timber.e(e);
          // The client is dead. Remove it from the list; the next client
          // moves to the same index.
          service.clients.remove(i);
        }
      }
    }
  }
}
