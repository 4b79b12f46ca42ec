/*
 * Order-completion callback for reading an article. On success it has the controller navigate to
 * the publication's issue route for the stored date and service. Either way, it then shows a
 * pending user-info request if the setting asks for one.
 */
package app.mylibrary;

import com.evsanor.android.core.RouterFragment;
import com.evsanor.android.core.Service;
import com.evsanor.android.core.catalog.Publication;

import java.util.Date;

import app.di.ServiceLocator;
import app.issue.IdleAwareActivity;
import navigation.RouterHost;
import app.navigation.LoginFlowFactory;
import app.ui2.OrderHelper;

public final class ReadOrderCallback implements OrderHelper.BooleanCallback {
   public final MyLibraryController controller;
   public final Publication publication;
   public final Date issueDate;
   public final Service service;

   public ReadOrderCallback(MyLibraryController controller, Publication publication, Date issueDate, Service service) {
      this.controller = controller;
      this.publication = publication;
      this.issueDate = issueDate;
      this.service = service;
   }

   @Override
   public final void onComplete(boolean success) {
      MyLibraryController controller = this.controller;
      if(success) {
         Publication publication = this.publication;
         // openArticle formats the date and reads the service name, so on success neither the date
         // nor the service may be null.
         controller.openArticle(publication.title, publication.cid, this.issueDate, this.service);
      }

      // As in OpenNewspaperCallback, the flag is cleared before the RouterHost check. An activity
      // that cannot host routes loses the request without showing it.
      if(ServiceLocator.getInstance().getUserSettings().preferences.getBoolean("request_user_info", false)) {
         ServiceLocator.getInstance().getUserSettings().setRequestUserInfo(false);
         IdleAwareActivity activity = controller.activity;
         if(activity instanceof RouterHost) {
            RouterFragment fragment = LoginFlowFactory.ActivityAccessor.getRouterFragment(activity);
            ServiceLocator.getInstance().getCmService().showUserInfoRequest(fragment);
         }
      }
   }
}
