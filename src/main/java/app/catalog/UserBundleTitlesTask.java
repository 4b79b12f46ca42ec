/*
 * Fetches the user's bundle titles with a "get-user-bundles-titles" request. An
 * ArticleLayoutListener of kind 1 is attached to each cid element under titles and given the
 * titles list. call returns that list after execute.
 */
package app.catalog;

import app.dradavo.ArticleLayoutListener;

import com.evsanor.android.core.Service;

import java.util.ArrayList;
import java.util.concurrent.Callable;

public final class UserBundleTitlesTask implements Callable {
    @Override
    public final Object call() {
        ArrayList titles = new ArrayList<>();
        IssueDatesRequest request = new IssueDatesRequest("get-user-bundles-titles", false);
        // Attached before execute so the listener sees each cid element as the response is parsed.
        request.root.getChild("titles").getChild("cid").setEndTextElementListener(new ArticleLayoutListener(1, titles));
        request.execute(this.service, null);
        return titles;
    }

    public final Service service;

    public UserBundleTitlesTask(Service service) {
        this.service = service;
    }
}
