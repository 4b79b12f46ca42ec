/*
 * Ties the My Library screen to the download service and the event bus. The constructor binds a
 * download service client, routes its progress callbacks to an item cache, and subscribes on the
 * main thread to catalog-sync and library-change events. openNewspaper either toggles activation
 * of an incomplete stored item or hands a load request to NewspaperOpener. openArticle navigates
 * to an issue route. release undoes the constructor's setup: it drops pending opens, cancels both
 * bus subscriptions, tells the service the client is leaving and unbinds.
 */
package app.mylibrary;

import android.content.Intent;
import android.os.Message;
import android.os.RemoteException;
import android.util.SparseArray;

import com.evsanor.android.core.RouterFragment;
import com.evsanor.android.core.Service;
import com.evsanor.android.core.catalog.Publication;
import com.evsanor.android.core.downloading.DownloadService;
import com.evsanor.android.mylibrary.NewspaperInfo;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;

import app.authorization.ThrowableOrHandlerAcceptor;
import bus.EventBus;
import app.mylibrary.ErrorLogger;
import app.di.ServiceLocator;
import app.downloading.DownloadServiceClient;
import app.issue.IdleAwareActivity;
import app.dradavo.MyLibraryCatalog;
import app.dradavo.MyLibraryItem;
import items.ItemOwner;
import app.navigation.LoginFlowFactory;

public class MyLibraryController {
   public final IdleAwareActivity activity;
   /**
    * Set to null by release, which makes a second release skip the unbind.
    */
   public DownloadServiceClient downloadConnection;
   /**
    * Receives the client's progress callbacks and holds weak references to the owners of
    * incomplete items.
    */
   public final MyLibraryController.ItemCache cache;
   public final io.reactivex.internal.subscribers.LambdaSubscriber catalogSubscription;
   public final io.reactivex.internal.subscribers.LambdaSubscriber documentSubscription;

   public MyLibraryController(IdleAwareActivity activity) {
      this.activity = activity;
      new LinkedHashMap<>(0, 0.75F, true);
      this.downloadConnection = new DownloadServiceClient(activity);
      this.cache = new MyLibraryController.ItemCache();
      DownloadServiceClient client = this.downloadConnection;
      client.listener = this.cache;
      // Flag 1 is Context.BIND_AUTO_CREATE, which creates the service if needed. bound records
      // whether the bind request succeeded, and the check avoids binding twice.
      if(!client.bound) {
         client.bound = client.context.bindService(new Intent(client.context, DownloadService.class), client.connection, 1);
      }

      EventBus bus = EventBus.instance;
      // Sync events reach a SwitchConsumer with code 0 on the main thread, and errors go to
      // ErrorLogger. Both subscriptions are kept so release can cancel them.
      this.catalogSubscription = (io.reactivex.internal.subscribers.LambdaSubscriber)bus.listen(MyLibraryCatalog.ReportsSyncedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new SwitchConsumer(0, this), new ErrorLogger());
      this.documentSubscription = (io.reactivex.internal.subscribers.LambdaSubscriber)bus.listen(MyLibraryCatalog.LibraryChangedEvent.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new ThrowableOrHandlerAcceptor(1, this), new ErrorLogger());
   }

   /**
    * Registers an owner only while its item is neither complete nor queued. Entries are keyed by
    * the owner's hash code, so a repeat call for the same owner replaces its entry. owner must be
    * non-null when the item qualifies.
    */
   public final void cacheItem(ItemSnapshot snapshot, ItemOwner owner) {
      if(snapshot != null) {
         MyLibraryItem item = snapshot.item;
         if(item != null && !item.isComplete() && !item.isQueued()) {
            // The weak reference keeps the cache from holding owners alive; ClearCurrentItemTask
            // later checks whether the owner is gone.
            this.cache.items.put(owner.hashCode(), this.cache.new CachedItem(owner));
         }
      }
   }

   public void onPause() {
   }

   // mode 2 toggles an existing download, mode 0 marks the issue as new
   public final void openNewspaper(Publication publication, Date date, Service service, int mode, boolean freeAccess, boolean cached, boolean skipActivation) {
      MyLibraryItem item;
      // Without a date no item is looked up, and the date check further down then returns, so the
      // call does nothing.
      if(date == null) {
         item = null;
      } else {
         item = ServiceLocator.getInstance().getMyLibraryStore().findByIdAndDate(publication.cid, date);
      }

      boolean isNewIssue = false;
      // The toggle path needs mode 2 and a stored item with a non-zero row id that is neither
      // private nor local nor complete. For example, mode 2 on a complete item falls to the load
      // path instead.
      if(mode == 2 && item != null && item.rowId != 0L && !item.isPrivate && !item.isLocal && !item.isComplete()) {
         // With skipActivation set, the toggle path does nothing at all.
         if(!skipActivation) {
            if(item.isActive()) {
               item.setActive(false);
            } else {
               // Activation goes through runIfDownloadAllowed, so ProcessingDialogTask runs only
               // when the activity allows the download for this item.
               ProcessingDialogTask task = new ProcessingDialogTask(0, item);
               this.activity.runIfDownloadAllowed(task, item);
            }
         }
      } else {
         if(date == null) {
            return;
         }

         NewspaperInfo info = new NewspaperInfo();
         info.cid = publication.cid;
         info.date = date;
         info.serviceName = service != null ? service.getName() : null;
         info.schedule = Publication.parseSchedule(publication.schedule);
         IssueLoader.LoadOptions options = new IssueLoader.LoadOptions(info);
         options.isFreeAccess = freeAccess;
         // Progress shows only with free access outside mode 2. For example, free access with mode
         // 0 gives true, and with mode 2 gives false.
         options.showProgress = freeAccess && mode != 2;
         // The local flag stays false, so isNewIssue ends up true exactly when mode is 0.
         options.isNewIssue = mode == 0 ? true : isNewIssue;
         options.isCached = cached;
         NewspaperOpener.startDownload(this.activity, options, null);
      }
   }

   public final void release() {
      // Pending publication lookups are cleared first, so none of them can open an issue after
      // release.
      NewspaperOpener.cancelAll();
      io.reactivex.internal.subscribers.LambdaSubscriber documentSubscription = this.documentSubscription;
      if(documentSubscription != null) {
         io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(documentSubscription);
      }

      io.reactivex.internal.subscribers.LambdaSubscriber catalogSubscription = this.catalogSubscription;
      if(catalogSubscription != null) {
         io.reactivex.internal.subscriptions.SubscriptionHelper.cancel(catalogSubscription);
      }

      DownloadServiceClient client = this.downloadConnection;
      if(client != null) {
         client.listener = null;
         if(client.bound) {
            // The message with code 2 and the reply messenger is sent only if a service messenger
            // exists. A RemoteException is logged and the unbind still follows.
            if(client.serviceMessenger != null) {
               try {
                  Message message = Message.obtain(null, 2);
                  message.replyTo = client.replyMessenger;
                  client.serviceMessenger.send(message);
               } catch (RemoteException e) {
                  timber.log.Timber.e(e);
               }
            }

            try {
               // Unbind failures are logged, not thrown, so release always reaches the reset of
               // bound and of the client field.
               client.context.unbindService(client.connection);
            } catch (Exception e) {
               timber.log.Timber.e(e);
            }

            client.bound = false;
         }

         this.downloadConnection = null;
      }
   }

   public final void openArticle(String title, String cid, Date date, Service service) {
      // date and service must be non-null. The date becomes eight digits, year then month then
      // day, in the US locale, and the route is opened with request code -1.
      RouterFragment fragment = LoginFlowFactory.ActivityAccessor.getRouterFragment(this.activity);
      LoginFlowFactory loginFlowFactory = ServiceLocator.getInstance().getCmService();
      String dateText = new SimpleDateFormat("yyyyMMdd", Locale.US).format(date);
      String serviceName = service.getName();
      loginFlowFactory.navigate(fragment, LoginFlowFactory.buildIssueRoute(title, cid, dateText, false, serviceName), -1);
   }

   /**
    * Progress observer for the download client. items maps owner hash codes to cached owners.
    */
   public final class ItemCache implements DownloadServiceClient.ProgressObserver {
      public final SparseArray<MyLibraryController.ItemCache.CachedItem> items = new SparseArray<>();

      public final class CachedItem {
         public final WeakReference<ItemOwner> itemRef;

         public CachedItem(ItemOwner owner) {
            this.itemRef = new WeakReference<>(owner);
         }
      }
   }
}
