package app.reading.listeners;

import app.collections.store.CollectionRepository;

import com.evsanor.android.core.Service;

import java.util.Set;

import model.Article;
import pageset.PageSet;

/**
 * Loads collection data when the article is set, and the full collection list when it is null.
 * Either subscription is registered in the dialog's disposables.
 */
public final class ArticleLoadTask implements Runnable {

    public final ArticleDialog presenter;
    public final Article article;
    public final Set selectedIds;
    public final PageSet resultSink;


    public ArticleLoadTask(Article article, ArticleDialog presenter, PageSet resultSink,
                           Set selectedIds) {
        this.presenter = presenter;
        this.article = article;
        this.selectedIds = selectedIds;
        this.resultSink = resultSink;
    }

    @Override
    public final void run() {
        final ArticleDialog dialog = this.presenter;
        jv.a_2 disposables = dialog.disposables;
        if (article != null) {
            Service service = dialog.service;
            String articleId = article.getId();
            // Combines the article's own collections with the full collection list through
            // CollectionsCombiner.
            hv.s_2 repositoryObservable = hv.s_2.u(
                    CollectionRepository.getArticleCollections(service, articleId),
                    dialog.collectionsRepo.getObservableCollections(dialog.service),
                    new CollectionsCombiner(dialog));
            hv.b_2 completable = new pv.k_2<>(repositoryObservable).f(iv.a_2.a());
            ov.f_2 observer = new ov.f_2(new ArticleLoadRunnable(article, dialog, resultSink, selectedIds));
            completable.a(observer);
            // Adds the observer to dialog.disposables, the same container PopupDismissListener
            // calls d() on when the popup is dismissed.
            disposables.c(observer);
        } else {
            // Without an article, only the full collection list is subscribed to, and
            // JsonLoadConsumer handles it.
            hv.s_2 subscribe = dialog.collectionsRepo.getObservableCollections(dialog.service)
                    .j(iv.a_2.a());
            ov.g_2 observer = new ov.g_2<>(new JsonLoadConsumer(dialog, selectedIds, resultSink), mv.a_2.e);
            subscribe.a(observer);
            disposables.c(observer);
        }
    }
}
