/*
 * Refreshes the article list presenter whenever a list is delivered; the list is cast but its
 * contents are not read.
 */
package app.presenter;

import app.ui2.ServiceReachability;

import java.util.List;

public final class ListLoadedConsumer implements ServiceReachability.ReachabilityListener {

    public final ArticleListPresenter presenter;

    public ListLoadedConsumer(ArticleListPresenter articleListPresenter) {
        this.presenter = articleListPresenter;
    }

    @Override
    public final void accept(Object obj) {
        List list = (List) obj;
        this.presenter.refresh();
    }
}
