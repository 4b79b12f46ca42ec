package feed;

import articles.ArticleTextZipper;
import app.catalog.ArticlesRequests;
import app.di.ServiceLocator;
import items.ListItem;
import app.articles.ArticleSource;
import app.publications.search.TitleGrouper;
import retry.RetryWithDelay;

import com.evsanor.android.core.Service;

import app.dradavo.MyLibraryItem;
import bus.EventBus;
import items.ArticleItem;
import model.Article;
import translation.TranslationHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

/**
 * Feed of article texts from one source, optionally fetched in a given language.
 */
public final class ArticleTextFeed extends ArticleFeedBase {

    public final ArticleSource source;
    public boolean pending;

    /** Set when a reload was asked for while the list showed only placeholders; the list reloads once rows show. */
    public boolean reloadPending;
    /** Whether the reader confirmed the translation now shown (a new language must be confirmed again). */
    public boolean translationConfirmed;

    public ArticleTextFeed(Service service, ArticleSource source) {
        super(service);
        this.source = source;
    }

    /** The text feed of a downloaded issue: its articles are the item's article list (set before). */
    public ArticleTextFeed(Service service, MyLibraryItem item) {
        this(service, item.articleList);
    }

    /** The downloaded issue the feed reads. */
    public MyLibraryItem getItem() {
        return source.libraryItem;
    }

    public MyLibraryItem getIssue() {
        return getItem();
    }

    /** The articles of the rows loaded so far, in feed order. */
    public List<Article> getLoadedArticles() {
        List<Article> loaded = new ArrayList<>();
        for (ListItem row : items) {
            if (row instanceof ArticleItem && ((ArticleItem) row).article != null) {
                loaded.add(((ArticleItem) row).article);
            }
        }
        return loaded;
    }

    /** The first loaded article of the issue's current page, or null when none is loaded. */
    public Article currentArticle() {
        int page = getItem().currentPage;
        for (Article article : getLoadedArticles()) {
            if (article.page != null && article.page.number == page) {
                return article;
            }
        }
        return null;
    }

    /** The issue's own language, offered as "the original" among the translations. */
    public TranslationHolder.ArticleResult getOriginal() {
        String code = getItem().languageCode != null ? getItem().languageCode : "";
        return new TranslationHolder.ArticleResult(code, new Locale(code).getDisplayName(), new String[0]);
    }

    /** The language the texts are shown in, or null while they are shown as published. */
    public TranslationHolder.ArticleResult getTranslation() {
        String code = language;
        return code == null ? null
                : new TranslationHolder.ArticleResult(code, new Locale(code).getDisplayName(), new String[0]);
    }

    public TranslationHolder.ArticleResult currentTranslation() {
        return getTranslation();
    }

    public String getLanguageCode() {
        return language;
    }

    /** Asks for the texts in the given language from the next load on. */
    public void setLanguageCode(String code) {
        language = code;
    }

    /** Loads the feed again from its first page (e.g. in a new language); lists showing it redraw. */
    public void refresh() {
        pending = true;
        reset();
        EventBus.INSTANCE.post(new Event());
    }

    /** Posted when the text feed changes as a whole: the lists showing it redraw every row. */
    public static final class Event {
    }

    @Override
    public final io.reactivex.Observable<List<ListItem>> fetchPage() {
        String language = this.language;
        ArticleSource source = this.source;
        io.reactivex.Single single;
        // With a language set, texts come from the source newspaper's service in batches and
        // ArticleTextZipper combines them. Without a language, the source loads its own articles.
        if (language != null) {
            ArrayList list = new ArrayList<>();
            // articles are requested in batches of 40
            for (int offset = 0; offset < source.getArticles().size(); offset += 40) {
                // For 95 articles, offsets 0, 40 and 80 give three requests.
                HashSet ids = new HashSet<>(source.getArticleIdsFrom(offset));
                Service service = ServiceLocator.getInstance().getServiceManager()
                        .getService(source.getNewspaper().getServiceName());
                HashMap params = new HashMap<>();
                params.put("language", this.language);
                // Each batch carries its own RetryWithDelay(3, 2000).
                list.add(ArticlesRequests.getArticles(service, ids, "text", params)
                        .retryWhen(new RetryWithDelay(3, 2000)));
            }
            single = new io.reactivex.internal.operators.single.SingleZipIterable<>(list, new ArticleTextZipper(1, this));
        } else {
            Callable callable = source::loadArticles;
            single = new io.reactivex.internal.operators.single.SingleFromCallable<>(callable);
        }

        return new io.reactivex.internal.operators.mixed.SingleFlatMapObservable<>(single, new TitleGrouper(1, this));
    }

    @Override
    public final boolean needsRefresh() {
        return pending;
    }

    @Override
    public final void reset() {
        pending = false;
    }

    @Override
    public final String getFeedName() {
        return "";
    }

    @Override
    public final io.reactivex.Observable<List<ListItem>> decorateItems(List<ListItem> items) {
        return io.reactivex.Observable.just(items);
    }
}
