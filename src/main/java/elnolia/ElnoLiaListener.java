package elnolia;

import android.view.View;

import app.search.SearchQuery;

import model.Article;

/**
 * What the article popup (ElnoLiaWindow) and the page popup (PopupDialog) tell their owner: the
 * popup's action rows and its life. The life hooks do nothing unless a listener wants them.
 */
public abstract class ElnoLiaListener {
    /** The popup's open row was tapped. */
    public abstract void onOpenRequested();

    /** A link row: its two parts (kind and target). */
    public abstract void onLinkAction(String first, String second);

    public abstract void onArticleAction(Article article);

    /** Copy: the kind of copy and the text copied. */
    public abstract void onCopyText(int type, String text);

    public abstract void onCommentAction(SearchQuery query);

    /** Open the article from the library (text view or page). */
    public abstract void onLibraryOpen(Article article);

    public abstract void onViewAction(View view, Article article);

    public abstract void onShareRequested(Article article);

    /** The popup closed. */
    public void onDismiss() {
    }

    /** The popup changed a page set (a bookmark or collection entry). */
    public void onPageSetUpdated() {
    }
}
