/*
 * When its dialog is dismissed, this listener closes the dialog and flips the article-view
 * preference. It then picks an article to reopen and recreates the NewspaperView. The article to
 * reopen is the current one if it lies on the page being shown, otherwise the first article on
 * that page.
 */
package app.issue;

import model.Article;
import app.dradavo.MyLibraryItem;
import menu.ListenerHolder;
import app.prefs.PreferenceUtils;
import app.providers.UserSettings;
import app.ui.widgets.Dialog2;
import com.evsanor.android.NewspaperView;

import java.util.List;

public final class ArticleChangeListener implements ListenerHolder.DismissListener {
    public final NewspaperView view;
    public final Dialog2 article;

    public ArticleChangeListener(final NewspaperView p, final Dialog2 d)
    {
        this.view = p; this.article = d;
    }

    @Override
    public final void onDismiss(int choice)
    {
        String s = NewspaperView.pendingArticleId;
        Dialog2 dialog = article;
        NewspaperView view = this.view;
        view.dismissAndAdvance(dialog);
        UserSettings settings = view.appSettings;
        boolean flag = !settings.isLegacyArticleView();
        // Stores the negation of the current legacy-view setting under "new_article_view", so each
        // dismissal switches the mode.
        PreferenceUtils.putBoolean(settings.prefs, "new_article_view", flag);
        Article current = view.flowRouter.getCurrentState().currentArticle;
        // The current article is kept only if it sits on the page the issue is showing. For
        // example, an article on page 3 while currentPage is 5 is dropped.
        if (current == null || current.page == null || current.page.pageNumber != view.issueItem.currentPage) current = null;
        if (current == null)
        {
            MyLibraryItem issue = view.issueItem;
            // Fallback: the first article of the current page. A null or empty list leaves no
            // article.
            List<Article> l = issue.articleList.getArticlesForPage(issue.currentPage).articles;
            if (l != null)
                if (l.isEmpty()) current = null;
                else current = l.get(0);
        }
        if (current == null) {}
        else NewspaperView.pendingArticleId = current.getId();
        view.recreate();
    }
}
