/*
 * Receives a freshly loaded Article from an Rx stream, merges it into the article an
 * ArticleDetailsView already shows, and then redraws the view. Fields are copied one by one onto
 * view.article rather than replacing it, so the view keeps the same object. After binding, it
 * notifies the view's optional update listener and loads body content when needed. It then reports
 * the loaded article to the custom-profiles provider and hands the merged article to the details
 * model before a final state refresh.
 */
package app.reading.listeners;

import android.text.TextUtils;

import model.Article;
import app.di.ServiceLocator;
import app.flow.UpdateListener;
import com.evsanor.android.reading.nativeflow.ArticleDetailsView;

public final class ArticleDetailsUpdater implements io.reactivex.functions.Consumer {

    public final ArticleDetailsView view;
    public final boolean forceRefresh;

    public ArticleDetailsUpdater(ArticleDetailsView view, boolean forceRefresh) {
        this.view = view;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public void accept(Object obj) {
        Article loaded = (Article)obj;
        ArticleDetailsView view = this.view;
        // Clearing the loading flag before the redraw calls lets them draw the loaded state.
        view.loading = false;
        // Reading progress is reset to 0 on every load rather than taken from the loaded article.
        view.article.readingProgress = 0;
        view.article.title = loaded.title;
        view.article.subtitle = loaded.subtitle;
        view.article.byline = loaded.byline;
        view.article.summary = loaded.summary;
        view.article.section = loaded.section;
        view.article.language = loaded.language;
        view.article.publicationDate = loaded.publicationDate;
        view.article.pages = loaded.pages;
        view.article.images = loaded.images;
        view.article.videos = loaded.videos;
        view.article.tags = loaded.tags;
        view.article.wordCount = loaded.wordCount;
        view.article.readTime = loaded.readTime;
        view.article.commentsEnabled = loaded.commentsEnabled;

        // Only overwrite these when the loaded article has a value
        if (!TextUtils.isEmpty(loaded.originalUrl)) {
            view.article.originalUrl = loaded.originalUrl;
        }

        if (!TextUtils.isEmpty(loaded.shareUrl)) {
            view.article.shareUrl = loaded.shareUrl;
        }

        view.article.rating = loaded.rating;

        view.bindArticle(view.article, view.articleContext);
        // Images are capped at the width getImageMaxWidth returns, and the content loader below
        // gets the same width.
        view.loadImages(view.getImageMaxWidth());
        view.refreshLayout();
        view.refreshActions();

        // The update listener is optional; when it is null nobody is told of the update.
        UpdateListener handle = view.updateListener;
        if (handle != null) {
            handle.onUpdate();
        }

        // Content loads when the view has none yet, or whenever forceRefresh is true. For example,
        // with forceRefresh false and content present, the load is skipped.
        if (!view.hasContent() || this.forceRefresh) {
            view.contentLoader.load(view.items, view.articleContext, view.extraListener, view.getImageMaxWidth());
        }


        ServiceLocator.getInstance().customProfilesProvider.get().onArticleLoaded(loaded);
        // The details model gets view.article, the merged object, not the raw loaded copy.
        view.detailsModel.setArticle(view.article);
        view.refreshState();
    }
}
