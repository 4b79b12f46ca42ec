/*
 * Reactive consumer run when a load finishes. The kind set at construction decides the target:
 * kind 0 is the reader screen receiving the issue's article layout, and any other kind is a feed
 * adapter receiving a page of items. The invalidate flag is passed through; for the reader it goes
 * to startSmartFlow and forces a redraw, and for the feed it clears the existing items before
 * appending. The reader path sets many screen fields in order (page mode, current page, sliders,
 * listeners and delayed tasks) and starts background work tracked in the screen's loadDisposables.
 * The feed path appends the page or an end placeholder, then runs a one-shot ready callback.
 */
package app.issue;

import android.os.BaseBundle;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;
import android.view.View;

import com.evsanor.android.NewspaperView;
import com.evsanor.android.pageslider.PageSliderView;

import app.collections2.FeedAdapter;
import feed.ArticleFeedBase;
import listitem.ListItem;
import app.dradavo.MyLibraryItem;
import model.Article;
import app.articles.ArticleSource;
import app.radio.RadioRepository;
import app.ui2.NetworkUtils;
import app.threading.MainThread;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

public final class LoadCompleteConsumer implements io.reactivex.functions.Consumer {
    public final int kind;
    public final Object target;
    public final boolean invalidate;

    public LoadCompleteConsumer(boolean invalidate, int kind, Object target) {
        this.kind = kind;
        this.target = target;
        this.invalidate = invalidate;
    }

    @Override
    public final void accept(Object result) {
        int kind = this.kind;
        boolean invalidate = this.invalidate;
        Object target = this.target;
        switch (kind) {
            case 0:
                NewspaperView newspaperView = (NewspaperView) target;
                ArticleSource articleSource = (ArticleSource) result;
                Log.v(newspaperView.logTag, "On layout loaded : " + articleSource.toString());
                // If the screen is already finishing, the result is ignored entirely.
                if (!newspaperView.isFinishing()) {
                    // The ratio measures the pages at index 2 and 3 as a side-by-side pair.
                    if (newspaperView.issueItem != null && newspaperView.issueItem.getPageCount() > 2) {
                        // Example: a 1200x1920 view has a long side of 1920. Pages 2 and 3, each
                        // 800x1000, are scaled by 1200/1000 to 960 px wide each, 1920 px in total.
                        // That exceeds 1344 (70% of 1920), so double pages are forced, and the
                        // product is truncated to int before the comparison.
                        int longSide = newspaperView.renderView.getHeight() > newspaperView.renderView.getWidth() ? newspaperView.renderView.getHeight() : newspaperView.renderView.getWidth();
                        // Double pages when two pages scaled to the short side cover more than 70% of the long side
                        newspaperView.forceDoublePage = (int) ((newspaperView.renderView.getHeight() < newspaperView.renderView.getWidth() ? newspaperView.renderView.getHeight() : newspaperView.renderView.getWidth()) * 1.0F / newspaperView.issueItem.articleList.getPage(2).size.height * (newspaperView.issueItem.articleList.getPage(2).size.width + newspaperView.issueItem.articleList.getPage(3).size.width)) > longSide * 0.7;
                    }
                    MyLibraryItem myLibraryItem = newspaperView.issueItem;
                    // With no issue or zero pages the files are reported as missing and nothing
                    // further is set up, so the progress bar is not hidden.
                    if (myLibraryItem == null || myLibraryItem.getPageCount() <= 0) {
                        newspaperView.showMissingFilesError();
                        return;
                    }
                    newspaperView.observeLayoutChanges();
                    // The auto-hide flag is read and then cleared; its old value later decides
                    // whether the layout is redone for the orientation.
                    boolean toolbarWasAutoHidden = newspaperView.toolbarAutoHide;
                    newspaperView.toolbarAutoHide = false;
                    newspaperView.progressBarView.setVisibility(View.GONE);
                    // Intent extras can choose the start page: an explicit page_number wins, and
                    // otherwise the page of the article named by article_id is used.
                    BaseBundle extras = newspaperView.getIntent().getExtras();
                    if (extras != null) {
                        boolean containsKey = extras.containsKey("page_number");
                        if (containsKey) {
                            newspaperView.currentPage = extras.getInt("page_number");
                        }
                        if (extras.containsKey("article_id")) {
                            Article article = newspaperView.issueItem.articleList.findArticle(extras.getString("article_id"));
                            if (article != null) {
                                if (!containsKey) {
                                    newspaperView.currentPage = article.page.number;
                                }
                                // MainThread.ensureInitialized is called before every use of
                                // MainThread.handler in this method; the article refresh is posted
                                // 100 ms later instead of being run at once.
                                MainThread.ensureInitialized();
                                MainThread.handler.postDelayed(new PageRefreshRunnable(newspaperView, article, false), 100L);
                            }
                        }
                    }
                    if (toolbarWasAutoHidden) {
                        newspaperView.updateLayoutForOrientation();
                    }
                    ArticleSource articleList = newspaperView.issueItem.articleList;
                    // Without articles, the action controller is disabled and only the smart flow
                    // starts, so no stats refresh, radio load or cache update happens.
                    if (articleList == null || !articleList.hasArticles()) {
                        newspaperView.actionController.settings.enabled = false;
                        newspaperView.startSmartFlow(invalidate);
                    } else {
                        io.reactivex.disposables.CompositeDisposable compositeDisposable = newspaperView.loadDisposables;
                        // Stats are refreshed only when online and when downloads are not paused.
                        // updateArticleStats runs on the io scheduler, and its Boolean result is
                        // handled on the main thread by NewspaperResultConsumer kind 0, which
                        // redraws when the result is true.
                        if (NetworkUtils.isInternetConnected() && !newspaperView.downloadService.isPaused()) {
                            java.util.concurrent.Callable<Boolean> callable = () -> newspaperView.issueItem.updateArticleStats();
                            io.reactivex.Single single = new io.reactivex.internal.operators.single.SingleFromCallable<>(callable).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
                            NewspaperResultConsumer resultConsumer = new NewspaperResultConsumer(0, newspaperView);
                            // No error handler is supplied, so an error from updateArticleStats
                            // goes to RxJava's global error handler.
                            io.reactivex.functions.Consumer onError = io.reactivex.internal.functions.Functions.ON_ERROR_MISSING;
                            io.reactivex.internal.observers.ConsumerSingleObserver observer = new io.reactivex.internal.observers.ConsumerSingleObserver<>(resultConsumer, onError);
                            single.subscribe(observer);
                            // Each subscription is added to loadDisposables, so disposing or
                            // clearing that container cancels the work.
                            compositeDisposable.add(observer);
                        }
                        // Radio loads only when the issue supports it and the settings do not
                        // disable it. The loaded value passes through MultiActionConsumer kind 0,
                        // is then reduced to plain completion ending in RadioLoadedAction, and
                        // errors are logged by ErrorLoggingConsumer kind 0.
                        if (newspaperView.issueItem.isRadioSupported() && !newspaperView.appSettings.isRadioDisabled()) {
                            RadioRepository radioRepository = newspaperView.downloadManager;
                            String cid = newspaperView.issueItem.getCid();
                            Date issueDate = newspaperView.issueItem.getIssueDate();
                            String serviceName = newspaperView.issueItem.getServiceName();
                            io.reactivex.Single radioSingle = radioRepository.loadRadio(newspaperView.catalogService.getService(serviceName), cid, issueDate);
                            MultiActionConsumer radioConsumer = new MultiActionConsumer(0, newspaperView);
                            io.reactivex.internal.operators.single.SingleDoOnSuccess withConsumer = new io.reactivex.internal.operators.single.SingleDoOnSuccess<>(radioSingle, radioConsumer);
                            io.reactivex.internal.operators.completable.CompletableFromSingle wrapped = new io.reactivex.internal.operators.completable.CompletableFromSingle<>(withConsumer);
                            io.reactivex.Completable completable = wrapped.hide();
                            RadioLoadedAction onComplete = new RadioLoadedAction();
                            ErrorLoggingConsumer onError = new ErrorLoggingConsumer(0);
                            io.reactivex.internal.observers.CallbackCompletableObserver observer = new io.reactivex.internal.observers.CallbackCompletableObserver(onError, onComplete);
                            completable.subscribe(observer);
                            compositeDisposable.add(observer);
                        }
                        // An issue cached under the same id gets a reference to this same article
                        // list.
                        MyLibraryItem cached = newspaperView.issueCache.find(newspaperView.issueItem.getIssueId());
                        if (cached != null) {
                            cached.articleList = newspaperView.issueItem.articleList;
                        }
                        newspaperView.startSmartFlow(invalidate);
                        newspaperView.actionController.settings.enabled = true;
                    }
                    // Sliders are wired only when the main slider exists; the compact slider is
                    // optional.
                    if (newspaperView.pageSlider != null) {
                        PageSliderView pageSliderView = newspaperView.pageSliderCompact;
                        if (pageSliderView != null) {
                            pageSliderView.setIssue(newspaperView.issueItem);
                            newspaperView.pageSliderCompact.setLoaded(true);
                        }
                        newspaperView.pageSlider.setIssue(newspaperView.issueItem);
                        NewspaperView.PageSliderListener pageSliderListener = new NewspaperView.PageSliderListener(newspaperView);
                        // An initial article id opens that article before the slider listeners are
                        // attached.
                        if (!TextUtils.isEmpty(newspaperView.initialArticleId)) {
                            Article article2 = newspaperView.issueItem.articleList.findArticle(newspaperView.initialArticleId);
                            if (article2 != null) {
                                newspaperView.openArticle(article2);
                            }
                        }
                        // A single listener instance is shared by both sliders.
                        newspaperView.pageSlider.listener = pageSliderListener;
                        PageSliderView compactSlider = newspaperView.pageSliderCompact;
                        if (compactSlider != null) {
                            compactSlider.listener = pageSliderListener;
                        }
                    }
                    // The remaining steps are skipped if the screen started finishing during the
                    // steps above.
                    if (!newspaperView.isFinishing()) {
                        // Tooltips are scheduled twice, immediately and after 4 s. Any pending
                        // hideToolbarTask is cancelled, and scrollSync runs after 2 s.
                        newspaperView.tooltipHelper.scheduleShow(0L);
                        MainThread.ensureInitialized();
                        MainThread.handler.removeCallbacks(newspaperView.hideToolbarTask);
                        MainThread.ensureInitialized();
                        MainThread.handler.postDelayed(newspaperView.scrollSync, 2000L);
                        newspaperView.tooltipHelper.scheduleShow(4000L);
                        if (invalidate) {
                            newspaperView.renderView.postInvalidate();
                        }
                        newspaperView.updateToolbarState();
                        return;
                    }
                    return;
                }
                return;
            default:
                FeedAdapter feedAdapter = (FeedAdapter) target;
                List list = (List) result;
                // A refresh empties the adapter first, so the new page replaces the list instead
                // of extending it.
                if (invalidate) {
                    feedAdapter.clearItems();
                    feedAdapter.notifyDataSetChanged();
                }
                boolean sectionMode = feedAdapter.isSectionMode();
                ArticleFeedBase feedSource = feedAdapter.feedSource;
                // In section mode an empty page is skipped by fetching again while the feed has
                // more. The loading flag is left unchanged until a non-empty page or the end of
                // the feed arrives.
                if (sectionMode && list.size() == 0 && !feedSource.isEndReached()) {
                    feedAdapter.fetchItems(true, invalidate);
                    return;
                }
                feedAdapter.removeLoadingItemIfShown();
                feedAdapter.loading = false;
                LinkedList linkedList = feedAdapter.items;
                app.feed.model.Article placeholder = feedAdapter.placeholder;
                // At the end of the feed, if the feed is empty or its first item has type 6, a
                // single placeholder item is added and the received page is not appended.
                if (placeholder != null && feedSource.isEndReached() && (feedSource.getItems().size() == 0 || ((app.feed.model.Article) feedSource.getItems().get(0)).getType() == 6)) {
                    linkedList.add(new ListItem(placeholder));
                    feedAdapter.notifyItemInserted(linkedList.size() - 1);
                } else {
                    linkedList.addAll(list);
                    // The inserted range starts at the old size, clamped at 0; for example, 10
                    // items plus a page of 5 notifies positions 10 to 14, and the same pair (10,
                    // 5) is emitted on pageSizeSubject.
                    feedAdapter.notifyItemRangeInserted(Math.max(0, linkedList.size() - list.size()), list.size());
                    feedAdapter.pageSizeSubject.onNext(new Pair<>(Math.max(0, linkedList.size() - list.size()), list.size()));
                }
                feedAdapter.addEndItem();
                feedAdapter.loading = false;
                // onReady is cleared before it runs, so it fires only once even if it starts
                // another load.
                Runnable runnable = feedAdapter.onReady;
                if (runnable != null) {
                    feedAdapter.onReady = null;
                    runnable.run();
                    return;
                }
                return;
        }
    }
}
