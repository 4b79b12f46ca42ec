/*
 * Loader for the collections attached to a set of pages in an issue. loadSelection saves the
 * checked collection ids along one of three paths. With no page set it creates one and assigns the
 * collections. With an existing set for the same pages it only posts the collections. Otherwise it
 * first sends the new page list to the existing set and then posts the collections. Every path
 * ends with SelectionSavedAction.
 */
package app.collections.sync;

import app.catalog.AddPageSetAction;
import app.catalog.CollectionApi;
import app.catalog.PageSetCollectionsFunction;
import app.catalog.PageSetRequests;
import app.catalog.RemovePageSetAction;
import app.catalog.UpdatePageSetAction;

import app.collections2.CollectionsBaseAdapter;

import app.dradavo.MyLibraryItem;

import com.google.gson.JsonObject;
import com.evsanor.android.core.Service;
import com.evsanor.android.core.net.ApiRequestBuilder;
import com.evsanor.android.reading.nativeflow.model.Collection;

import app.articles.ArticleSource;
import content.Issue;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.net.JsonUtils;

import app.pages.PageSet;

import io.reactivex.internal.operators.completable.CompletableFromSingle;

import text.Strings;

import io.reactivex.internal.operators.single.SingleMap;
import io.reactivex.internal.operators.single.SingleSubscribeOn;

public final class PageSetCollectionLoader extends BaseCollectionLoader {

    public PageSet pageSet;
    public Issue settings;

    public Set<Integer> pageNumbers;

    public HashSet pendingIds;

    @Override
    public final boolean matchesSelection(HashSet checkedIds) {
        // Unlike buildResult, this needs a non-null pageSet. It matches when hasPages accepts
        // these page numbers and the set's collection ids equal the checked ids by size and
        // containment.
        return pageSet.hasPages(pageNumbers)
                && (pageSet.collectionIds.size() == Collection.idsOf(checkedIds).size())
                && pageSet.collectionIds.containsAll(Collection.idsOf(checkedIds));
    }

    @Override
    public final CollectionsBaseAdapter buildResult(List<Collection> cols) {
        return new CollectionsBaseAdapter(cols, settings, pageNumbers, pageSet,
                pageSet == null || pageSet.ownerId == null || pageSet.ownerId.equals(service.getUserId()));
    }

    @Override
    public final boolean isPageBased() {
        // pageNumbers must already be set; an empty set returns false.
        return !pageNumbers.isEmpty();
    }

    @Override
    public final io.reactivex.Completable loadSelection(HashSet checkedIds) {
        // The request body carries the ids of the checked items, not the items themselves.
        final HashSet collectionIds = Collection.idsOf(checkedIds);
        final Service s = service;
        final JsonObject body = CollectionApi.buildCollectionsJson(collectionIds);
        final Issue issue = settings;
        PageSet found = null;
        final MyLibraryItem m;
        // Without settings there is no title, so the fallback below and the post-save actions get
        // a null title.
        if (issue != null) {
            m = issue.getTitle();
        } else {
            m = null;
        }
        final Set<Integer> pages = pageNumbers;
        PageSet current = pageSet;
        // fall back to the page set the title already has for these pages
        if (current == null) {
            if (m != null) {
                final ArticleSource articleList = m.articleList;
                // found stays null when the title or its article list is missing, which leaves
                // current null.
                if (articleList != null) {
                    found = articleList.findPageSet(pages);
                }
            }
            current = found;
        }
        io.reactivex.Completable result;
        // No page set yet: create one for these pages, assign the collections to the created set,
        // then run AddPageSetAction with the title.
        if (current == null) {
            // This branch calls issue.getId(), so it needs settings to be non-null.
            final SingleMap create = PageSetRequests.createPageSet(s, issue.getId(), pages);
            final PageSetCollectionsFunction assign = new PageSetCollectionsFunction(s, body);
            final io.reactivex.internal.operators.single.SingleFlatMap created = new io.reactivex.internal.operators.single.SingleFlatMap<>(create, assign);
            final CompletableFromSingle completion = new CompletableFromSingle<>(created);
            final AddPageSetAction onCreated = new AddPageSetAction(m);
            final io.reactivex.internal.operators.completable.CompletableFromAction then = new io.reactivex.internal.operators.completable.CompletableFromAction(onCreated);
            result = new io.reactivex.internal.operators.completable.CompletableAndThenCompletable(completion, then);
        } else {
            final boolean samePages = current.hasPages(pages);
            final String poolId = current.id;
            // Same pages: only the collections are posted; when no ids are checked,
            // RemovePageSetAction runs after the post completes.
            if (samePages) {
                final SingleSubscribeOn update = PageSetRequests.postCollections(body, s, poolId);
                result = new CompletableFromSingle<>(update);
                if (collectionIds.isEmpty()) {
                    final RemovePageSetAction onCleared = new RemovePageSetAction(m);
                    final io.reactivex.internal.operators.completable.CompletableFromAction then = new io.reactivex.internal.operators.completable.CompletableFromAction(onCleared);
                    result = new io.reactivex.internal.operators.completable.CompletableAndThenCompletable(result, then);
                }
            } else {
                final ApiRequestBuilder builder = new ApiRequestBuilder(s,
                        Strings.concat("v1/pagesets/", poolId));
                final JsonObject pagesBody = new JsonObject();
                pagesBody.add("pages", JsonUtils.toJsonArray(pages));
                builder.body = pagesBody.toString();
                final SingleSubscribeOn pagesRequest = builder.execute();
                final CompletableFromSingle pagesCompletion = new CompletableFromSingle<>(pagesRequest);
                final SingleSubscribeOn update = PageSetRequests.postCollections(body, s, poolId);
                final CompletableFromSingle updateCompletion = new CompletableFromSingle<>(update);
                // The second part starts only after the first completes, so the collections are
                // posted only after the page update succeeds, and an error skips every later step.
                final io.reactivex.internal.operators.completable.CompletableAndThenCompletable both = new io.reactivex.internal.operators.completable.CompletableAndThenCompletable(pagesCompletion, updateCompletion);
                final UpdatePageSetAction onUpdated = new UpdatePageSetAction(m, current, pages);
                final io.reactivex.internal.operators.completable.CompletableFromAction then = new io.reactivex.internal.operators.completable.CompletableFromAction(onUpdated);
                result = new io.reactivex.internal.operators.completable.CompletableAndThenCompletable(both, then);
            }
        }
        // Runs after the save completes on every path, with both the checked items and their ids;
        // a failed save never reaches it.
        final SelectionSavedAction onSaved = new SelectionSavedAction(this, checkedIds, collectionIds);
        final io.reactivex.internal.operators.completable.CompletableFromAction then = new io.reactivex.internal.operators.completable.CompletableFromAction(onSaved);
        return new io.reactivex.internal.operators.completable.CompletableAndThenCompletable(result, then);
    }
}
