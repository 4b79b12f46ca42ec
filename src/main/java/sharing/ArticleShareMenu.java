package sharing;

import android.app.Activity;
import android.view.View;

import com.evsanor.android.core.Service;

import app.catalog5.ShareArticleLinkHandler;
import app.catalog5.ShareController;
import app.di.ServiceLocator;
import app.navigation.LoginFlowFactory;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import model.Article;

/**
 * Shares an article from the view tapped: its direct link from the server goes to the share sheet
 * (ShareArticleLinkHandler) as the app's share does; the request is kept in the caller's
 * disposables, so it ends with them. Nothing without an activity or a service.
 */
public final class ArticleShareMenu {

    public ArticleShareMenu(Article article, View view, CompositeDisposable disposables) {
        Activity activity = LoginFlowFactory.getActivity(view.getContext());
        Service service = services.DefaultServices.get();
        if (activity == null || service == null) {
            return;
        }
        ShareController controller = ServiceLocator.getInstance().getShareController();
        disposables.add(controller.requestFactory.create(activity, service, article, null, null, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(link -> new ShareArticleLinkHandler(article, controller, activity).invoke(link), error -> { }));
    }
}
