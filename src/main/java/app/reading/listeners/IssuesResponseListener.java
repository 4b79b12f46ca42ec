/*
 * Routes both issue callbacks to the details view's issues handler. Showing passes the view's
 * context, while opening passes the view's router and false as the last argument.
 */
package app.reading.listeners;

import app.ui2.OrderHelper;

import com.evsanor.android.core.GetIssuesResponse;
import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

public final class IssuesResponseListener implements OrderHelper.IssuesCallback {
    public final ArticleDetailsView view;

    public IssuesResponseListener(ArticleDetailsView view) {
        this.view = view;
    }

    @Override
    public void onShowIssues(GetIssuesResponse getIssuesResponse) {
        ArticleDetailsView.getIssuesHandler(view).showIssues(view.getContext(), getIssuesResponse);
    }

    @Override
    public void onOpenIssues(GetIssuesResponse getIssuesResponse) {
        ArticleDetailsView.getIssuesHandler(view).openIssues(ArticleDetailsView.getRouter(view), getIssuesResponse, false);
    }
}
