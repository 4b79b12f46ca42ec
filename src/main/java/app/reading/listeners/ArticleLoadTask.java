/*
 * Loads the collection data for the page-set window and hands it on, on the Android main thread.
 * Each subscription is added to the window's CompositeDisposable so it can be cleared later. With
 * an article, the article's own collections are zipped with the full collection list through a
 * combiner, and a follow-up runnable runs on completion. Without one, only the full list is
 * fetched and passed to a consumer. Errors on both paths go to the same logging consumer.
 */
package app.reading.listeners;

import app.collections.store.CollectionRepository;

import com.evsanor.android.core.Service;

import java.util.Set;

import model.Article;
import app.pages.PageSet;

public final class ArticleLoadTask implements Runnable {

    public final ElnoLiaWindow presenter;
    public final Article article;
    public final Set selectedIds;
    public final PageSet resultSink;


    public ArticleLoadTask(Article article, ElnoLiaWindow presenter, PageSet resultSink,
                           Set selectedIds) {
        this.presenter = presenter;
        this.article = article;
        this.selectedIds = selectedIds;
        this.resultSink = resultSink;
    }

    @Override
    public final void run() {
        final ElnoLiaWindow dialog = this.presenter;
        io.reactivex.disposables.CompositeDisposable disposables = dialog.disposables;
        // A null article leaves nothing article-specific to fetch, so only the shared collection
        // list is loaded.
        if (article != null) {
            Service service = dialog.service;
            String articleId = article.getId();
            // zip waits for both singles and fails if either one fails. The combiner receives the
            // article's collections and the full list together.
            io.reactivex.Single repositoryObservable = io.reactivex.Single.zip(
                    CollectionRepository.getArticleCollections(service, articleId),
                    dialog.collectionsRepo.getObservableCollections(dialog.service),
                    new CollectionsCombiner(dialog));
            // Converting to a Completable ignores the zipped value, so only completion or error
            // matters, and both are delivered on the main thread.
            io.reactivex.Completable completable = new io.reactivex.internal.operators.completable.CompletableFromSingle<>(repositoryObservable).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            // CallbackCompletableObserver takes the error consumer first and the completion action
            // second.
            io.reactivex.internal.observers.CallbackCompletableObserver observer = new io.reactivex.internal.observers.CallbackCompletableObserver(new ErrorLogConsumer(), new ArticleLoadRunnable(article, dialog, resultSink, selectedIds));
            completable.subscribe(observer);
            // Registered with the window's disposables, so clearing them cancels the request if it
            // is still running.
            disposables.add(observer);
        } else {
            io.reactivex.Single subscribe = dialog.collectionsRepo.getObservableCollections(dialog.service)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
            // ConsumerSingleObserver takes the success consumer first and the error consumer
            // second, the reverse of the completable path above.
            io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(new JsonLoadConsumer(dialog, selectedIds, resultSink), new ErrorLogConsumer());
            subscribe.subscribe(observer);
            disposables.add(observer);
        }
    }
}
