/*
 * Order-completion callback that OpenNewspaperConsumer sets as the IssueLoader's second callback.
 * It logs the finished order and its options, then opens the issue through
 * NewspaperOpener.openIssue if the order succeeded with progress and free access. Last, it shows a
 * pending user-info request through the CM service.
 */
package app.mylibrary;

import com.evsanor.android.core.RouterFragment;
import com.evsanor.android.core.catalog.Publication;
import com.evsanor.android.mylibrary.NewspaperInfo;

import app.di.ServiceLocator;
import app.issue.IdleAwareActivity;
import navigation.RouterHost;
import app.navigation.LoginFlowFactory;
import app.ui2.OrderHelper;

public final class OpenNewspaperCallback implements OrderHelper.BooleanCallback {
   public final Publication publication;
   public final IssueLoader.LoadOptions options;
   public final IdleAwareActivity activity;
   public final NewspaperInfo info;
   public final Runnable completion;

   public OpenNewspaperCallback(Publication publication, IssueLoader.LoadOptions options, IdleAwareActivity activity, NewspaperInfo info, Runnable completion) {
      this.publication = publication;
      this.options = options;
      this.activity = activity;
      this.info = info;
      this.completion = completion;
   }

   @Override
   public final void onComplete(boolean success) {
      String message = "Order completed for " + this.publication.cid;
      timber.log.Timber.Forest logger = timber.log.Timber.Forest;
      logger.tag("OpenNewspaperHelper");
      logger.d(message);
      logger.tag("OpenNewspaperHelper");
      Object[] args = new Object[1];
      IssueLoader.LoadOptions options = this.options;
      // The options are logged even when nothing is opened, which shows why an order led to no
      // open.
      args[0] = options.toString();
      logger.d("Options: %s", args);
      IdleAwareActivity activity = this.activity;
      // All three must hold. For example, a successful order without showProgress is logged but
      // opens nothing.
      if(success && options.showProgress && options.isFreeAccess) {
         logger.tag("OpenNewspaperHelper");
         logger.d("Opening My Library Item");
         NewspaperOpener.openIssue(activity, this.info, this.completion);
      }

      // The flag is cleared before the RouterHost check. So the request shows at most once per set
      // flag, and it is dropped when the activity is not a RouterHost.
      if(ServiceLocator.getInstance().getUserSettings().preferences.getBoolean("request_user_info", false)) {
         ServiceLocator.getInstance().getUserSettings().setRequestUserInfo(false);
         if(activity instanceof RouterHost) {
            RouterFragment fragment = LoginFlowFactory.ActivityAccessor.getRouterFragment(activity);
            ServiceLocator.getInstance().getCmService().showUserInfoRequest(fragment);
         }
      }
   }
}
