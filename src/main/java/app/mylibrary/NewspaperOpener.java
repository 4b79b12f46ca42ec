/*
 * Static entry points that open a newspaper issue or a document in the reader, downloading first
 * when the issue is not in My Library. Most paths look up the issue in the My Library store by cid
 * and date. A stored public, non-local item goes through openOrDownloadIssue and openIssue to an
 * access check that ends in StartReadingAction. An unknown issue starts a catalog lookup, and its
 * OpenNewspaperConsumer hands the issue to an IssueLoader. Pending lookups sit in a shared static
 * CompositeDisposable, so cancelAll drops all of them at once.
 */
package app.mylibrary;

import android.app.Activity;

import com.evsanor.android.core.catalog.Publication;
import com.evsanor.android.mylibrary.NewspaperInfo;

import java.util.Date;

import app.db2.MyLibraryItemDbAdapter;
import app.di.ServiceLocator;
import documents.DocumentModel.Document;
import app.issue.IdleAwareActivity;
import app.dradavo.MyLibraryItem;
import library.item.MyLibraryDocumentItem;
import app.ui2.AccessPermissionKt;
import app.ui2.NetworkUtils;
import util.CompletionTask;

public final class NewspaperOpener {
   /**
    * Shared by all callers. clear disposes the pending lookups but leaves the container usable for
    * later adds.
    */
   public static final io.reactivex.disposables.CompositeDisposable downloadQueue = new io.reactivex.disposables.CompositeDisposable();

   public static void cancelAll() {
      downloadQueue.clear();
   }

   /** Lets go of the opener when a flow router that opened issues is destroyed: its pending lookups dropped. */
   public static void release() {
      cancelAll();
   }

   /** Drops the lookups still pending when a reading screen that started them goes away. */
   public static void reset() {
      cancelAll();
   }

   /**
    * Opens the issue of the request's info: one in My Library at once, any other after its
    * download starts. A request from the page reader that replaces its issue closes that reader
    * once the new issue opens.
    */
   public static void open(Activity activity, issueopen.OpenRequest.Params request, CompletionTask completion) {
      NewspaperInfo info = request.info;
      // If the activity is not an IdleAwareActivity or info is missing, nothing happens and the
      // completion never runs.
      if(!(activity instanceof IdleAwareActivity) || info == null) {
         return;
      }
      IdleAwareActivity screen = (IdleAwareActivity) activity;
      // A stored issue is opened without the completion, so the completion only travels along the
      // download path.
      if(ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate(info.cid, info.date) != null) {
         openIssueByDate(screen, info.cid, info.date);
         if(request.fromReader && request.replace) {
            activity.finish();
         }
      } else {
         IssueLoader.LoadOptions options = new IssueLoader.LoadOptions(info);
         // Progress shows if any one of autoOpen, openReading or fromReader is set.
         options.showProgress = request.autoOpen || request.openReading || request.fromReader;
         startDownload(screen, options, completion);
      }
   }

   public static MyLibraryItem getOrCreateDocument(Document entry) {
      // Documents are keyed by "doc_id_" plus the entry id; for example, id 42 looks up
      // "doc_id_42".
      MyLibraryItem item = ServiceLocator.getInstance().getMyLibraryStore().findById("doc_id_" + entry.id);
      // A missing, private or local match is replaced by a new document item. Its database row id
      // is stored on it, and it is added to the store.
      if(item == null || item.isPrivate || item.isLocal) {
         item = new MyLibraryDocumentItem(entry);
         item.catalogType = Publication.ContentType.Document;
         item.rowId = MyLibraryItemDbAdapter.insert(item);
         ServiceLocator.getInstance().getMyLibraryStore().addItem(item, false);
      }

      return item;
   }

   /**
    * With open false, a stored issue is left alone, while a missing one still starts a download
    * without progress.
    */
   public static void openOrDownload(IdleAwareActivity activity, NewspaperInfo info, boolean cached, boolean open) {
      if(ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate(info.cid, info.date) != null) {
         if(open) {
            openIssueByDate(activity, info.cid, info.date);
         }
      } else {
         IssueLoader.LoadOptions options = new IssueLoader.LoadOptions(info);
         options.showProgress = open;
         options.isCached = cached;
         startDownload(activity, options, null);
      }
   }

   public static void openDocument(IdleAwareActivity activity, Document entry) {
      MyLibraryItem item = getOrCreateDocument(entry);
      item.setLoading(false);
      activity.startActivity(ServiceLocator.getInstance().getCmService().createReaderIntent(item));
   }

   public static void openIssue(Activity activity, NewspaperInfo info, Runnable completion) {
      if(info == null) {
         return;
      }

      MyLibraryItem item = ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate(info.cid, info.date);
      // Only ready items open; any other item is ignored without a message.
      if(item != null && item.isReady()) {
         // In cellular-only mode, an incomplete issue that is not new is not opened here.
         if(!item.isComplete() && NetworkUtils.isCellularOnlyMode() && !item.isNewIssue) {
            return;
         }

         // Reading starts only through StartReadingAction, which the access check is given to run.
         AccessPermissionKt.checkAccessPermission(activity, null, item, new StartReadingAction(item, info, activity, completion));
      }
   }

   public static void openIssueByDate(IdleAwareActivity activity, String cid, Date date) {
      MyLibraryItem item = ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate(cid, date);
      // Private or local items are ignored, so nothing opens for them.
      if(item != null && !item.isPrivate && !item.isLocal) {
         NewspaperInfo info = new NewspaperInfo();
         info.cid = cid;
         info.date = date;
         openOrDownloadIssue(activity, info, item, null);
      }
   }

   public static void startDownload(IdleAwareActivity activity, IssueLoader.LoadOptions options, CompletionTask completion) {
      NewspaperInfo info = options.newspaperInfo;
      MyLibraryItem item = ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate(info.cid, info.date);
      // A stored public item opens only with free access. Without it, nothing happens and the
      // completion does not run.
      if(item != null && !item.isPrivate && !item.isLocal) {
         if(options.isFreeAccess) {
            timber.log.Timber.Forest logger = timber.log.Timber.Forest;
            logger.tag("OpenNewspaperHelper");
            logger.d("Options: %s", options.toString());
            openOrDownloadIssue(activity, info, item, completion);
         }
      } else {
         // For an unknown issue, the publication is fetched from the catalog and delivered on the
         // main thread to OpenNewspaperConsumer; errors are only logged.
         io.reactivex.Single single = ServiceLocator.getInstance().getCatalogService().getPublication(info.cid).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
         OpenNewspaperConsumer consumer = new OpenNewspaperConsumer(info, activity, options, completion);
         io.reactivex.functions.Consumer onError = throwable -> timber.log.Timber.Forest.e((Throwable) throwable);
         io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(consumer, onError);
         single.subscribe(observer);
         // Adding the observer to the queue lets cancelAll dispose a lookup that is still running.
         downloadQueue.add(observer);
      }
   }

   public static void openOrDownloadIssue(IdleAwareActivity activity, NewspaperInfo info, MyLibraryItem item, CompletionTask completion) {
      // An incomplete, not-new issue in cellular-only mode, with a live activity, goes through
      // runIfDownloadAllowed. That runs OpenLibraryItemTask, which calls openIssue.
      if(!item.isComplete() && activity != null && !activity.isFinishing() && NetworkUtils.isCellularOnlyMode() && !item.isNewIssue) {
         activity.runIfDownloadAllowed(new OpenLibraryItemTask(activity, info, completion), item);
      } else {
         openIssue(activity, info, completion);
      }
   }
}
