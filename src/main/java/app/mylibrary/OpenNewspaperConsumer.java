/*
 * Handles the catalog publication lookup that NewspaperOpener.startDownload starts for an issue
 * not yet in My Library. When a publication comes back, it fills the activity's IssueLoader with
 * the cid, options, issue date and service, sets an OpenNewspaperCallback as its second callback,
 * and starts openIssue. A lookup that finds no publication ends without further action.
 */
package app.mylibrary;

import com.evsanor.android.core.catalog.Publication;
import com.evsanor.android.mylibrary.NewspaperInfo;

import java.util.Date;

import app.di.ServiceLocator;
import app.issue.IdleAwareActivity;
import app.ui2.OptionalRef;
import util.CompletionTask;

public final class OpenNewspaperConsumer implements io.reactivex.functions.Consumer {
   public final NewspaperInfo info;
   public final IdleAwareActivity activity;
   public final IssueLoader.LoadOptions options;
   public final Runnable completion;

   public OpenNewspaperConsumer(NewspaperInfo info, IdleAwareActivity activity, IssueLoader.LoadOptions options, CompletionTask completion) {
      this.info = info;
      this.activity = activity;
      this.options = options;
      this.completion = completion;
   }

   @Override
   public final void accept(Object value) {
      Publication publication = (Publication)((OptionalRef)value).value;
      // An empty lookup result ends here, and the completion is never run.
      if(publication != null) {
         NewspaperInfo info = this.info;
         Date date = info.date;
         // A missing date falls back to the publication's issue date. The change is written into
         // the shared info object, so the callback later opens that same date.
         info.date = date == null ? publication.issueDate : date;
         ServiceLocator locator = ServiceLocator.getInstance();
         IdleAwareActivity activity = this.activity;
         IssueLoader loader = locator.getLibraryHelper(activity);
         loader.issueKey = publication.cid;
         IssueLoader.LoadOptions options = this.options;
         loader.applyOptions(options);
         loader.issueDate = info.date;
         // The service is looked up by the name stored in info, which may be null when no service
         // was given.
         loader.service = ServiceLocator.getInstance().getServiceManager().findByName(info.serviceName);
         loader.secondCallback = new OpenNewspaperCallback(publication, options, activity, info, this.completion);
         loader.openIssue();
      }
   }
}
