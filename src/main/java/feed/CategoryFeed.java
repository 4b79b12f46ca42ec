/*
 * Paged home feed of one category section, optionally narrowed to a locale. fetchPage either
 * re-emits rows already held or requests the next page from the category feed endpoint at offset
 * loadedCount and parses it through HomeFeedItemsParser. Either way the result passes through
 * FeedSectionConsumer. onItemsLoaded keeps loadedCount in step with the inherited items list, and
 * these two values decide which path the next fetch takes. The constructor also appends the
 * locale's country to the section title.
 */
package feed;

import services.DefaultServices;
import app.di.TitleWeightCalculator;
import items.ListItem;
import preview.ArticlePreviewLayoutManager;
import strings.TextConcat;

import android.text.TextUtils;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.analytics.customprofiles.FeedSectionConsumer;
import com.evsanor.android.core.net.ApiRequestBuilder;
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection;

import java.util.List;
import java.util.Locale;

public final class CategoryFeed extends HomeFeedItemBase {

    public final String categoryId;
    public final String locale;
    public final Integer sectionIndex;
    public final String countryName;
    public HomeFeedSection section;
    public final int pageSize;
    /**
     * Number of rows already handed on. It is compared with items.size() to tell held rows from
     * the need for a network request.
     */
    public int loadedCount;
    public ArticlePreviewLayoutManager imageResolver;

    public CategoryFeed(
            Service service,
            HomeFeedSection section,
            String categoryId,
            int pageSize) {

        super(service);
        TitleWeightCalculator.instance.injectPageFlow(this);
        this.categoryId = categoryId;
        this.locale = section.locale;
        if (locale != null) {
            // A locale such as "en-US" splits into language and country and yields that country's
            // display name. A locale without a "-" leaves countryName null and the title
            // unchanged, and parts after the second are ignored.
            String[] parts = locale.split("-");
            if (parts.length > 1) {
                this.countryName = new Locale(parts[0], parts[1]).getDisplayCountry();
                // The section's title gets the country once: the section is the home feed's
                // own, and each opening of it makes a new feed.
                String suffix = TextConcat.concat(" | ", countryName);
                if (section.title != null && !section.title.endsWith(suffix)) {
                    section.title = TextConcat.concat(section.title, suffix);
                }
            } else {
                this.countryName = null;
            }
        } else {
            this.countryName = null;
        }
        this.sectionIndex = section.index;
        this.section = section;
        this.pageSize = pageSize;
    }

    @Override
    public final io.reactivex.Observable<List<ListItem>> fetchPage() {
        io.reactivex.Single single;
        // Held rows are re-emitted without a request when items is ahead of loadedCount:
        // loadedCount 20 with 25 items gives Single.just(items).
        if (loadedCount < items.size()) {
            single = io.reactivex.Single.just(items);
        } else {
            int offset = this.loadedCount;
            String locale = this.locale;
            boolean empty = TextUtils.isEmpty(locale);
            String categoryId = this.categoryId;
            // An empty or null locale uses v1/categories/{id}/feed/items; otherwise the path is
            // v1/categories/{id}/locales/{locale}/feed/items.
            String path = empty ? TextConcat.concat("v1/categories/", categoryId, "/feed/items")
                    : "v1/categories/" + categoryId + "/locales/" + locale + "/feed/items";
            ApiRequestBuilder request = new ApiRequestBuilder(DefaultServices.getService(), path);
            request.addParam("limit", String.valueOf(pageSize));
            request.addParam("offset", String.valueOf(offset));
            request.addParam("articleFields", Integer.toString(3439));
            // Results are observed on the computation scheduler, so parsing runs off the calling
            // thread.
            io.reactivex.Single response = request.build().hide().observeOn(io.reactivex.schedulers.Schedulers.computation());
            single = new io.reactivex.internal.operators.single.SingleFlatMap<>(response, new HomeFeedItemsParser(this));
        }
        return new io.reactivex.internal.operators.single.SingleFlatMap(single, new FeedSectionConsumer(1, this)).toObservable();
    }

    @Override
    public final String getFeedName() {
        return "categories";
    }

    @Override
    public final io.reactivex.Observable<List<ListItem>> decorateItems(List<ListItem> items1) {

        // Base decoration runs first, then HomeFeedGate receives both the decorated result and the
        // original rows.
        return super.decorateItems(items1).flatMap(new HomeFeedGate(this, items1));
    }

    @Override
    public final void onItemsLoaded(List<ListItem> items1) {
        // Base handling runs only when no held rows were pending. Otherwise loadedCount catches
        // up: loadedCount 20 with 25 items sets it to 25, so the next request asks for offset 25.
        if (loadedCount >= items.size()) {
            super.onItemsLoaded(items1);
        } else {
            loadedCount = items.size();
        }
    }
}
