/*
 * Binds a catalog publication search hit to a tap handler. On a tap it closes the search UI,
 * records a "title" search click for the publication's resolved cid, looks the publication up by
 * its cid, and hands the result to an ArticleCardViewBase on the Android main thread.
 */
package app.search;

import android.app.Activity;
import android.view.View;

import com.evsanor.android.core.catalog.Publication;

import app.analytics3.CompositeAnalyticsTracker;
import app.di.ServiceLocator;
import app.util.ActivityResolver;

public final class CatalogClickListener implements View.OnClickListener {
    public final CatalogItemHolder holder;
    public final Publication catalogItem;

    public CatalogClickListener(CatalogItemHolder holder, Publication catalogItem) {
        this.holder = holder;
        this.catalogItem = catalogItem;
    }

    @Override
    public final void onClick(View v) {
        // The search closes before the lookup starts, so its result arrives after the search UI is
        // gone.
        holder.owner.searchView.closeSearch();
        CompositeAnalyticsTracker analytics = ServiceLocator.getInstance().getAnalytics();
        // The tracker needs an Activity, which ActivityResolver derives from the search view's
        // context.
        Activity activity = ActivityResolver.Companion.findActivity(holder.owner.searchView.getContext());
        analytics.trackSearchClick(activity, "title", catalogItem.getResolvedCid());
        // The lookup uses the raw cid, while analytics gets getResolvedCid(). The result is
        // observed on the main thread because the consumer works with views. Errors reach RxJava's
        // missing-handler function, since no handler is given here.
        ServiceLocator.getInstance().getTService().findByCid(catalogItem.cid)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.internal.observers.ConsumerSingleObserver<>(new ArticleCardViewBase(holder.owner, catalogItem), io.reactivex.internal.functions.Functions.ON_ERROR_MISSING));
    }
}
