/*
 * Menu dismiss callback that closes the ElnoLiaWindow and then, if that window still has an
 * activity, opens an ArticleActionDialog for the same article in that activity. The article is
 * fixed when the listener is built.
 */
package app.reading.listeners;

import com.evsanor.android.reading.nativeflow.dialog.ArticleActionDialog;
import base.BaseActivity;
import model.Article;
import menu.ListenerHolder;

public final class ActionDialogListener implements ListenerHolder.DismissListener {

    public final ElnoLiaWindow articleDialog;
    public final Article article;

    public ActionDialogListener(ElnoLiaWindow articleDialog, Article article) {
        this.articleDialog = articleDialog;
        this.article = article;
    }

    /**
     * The which argument is not read, so every menu choice leads to the same follow-up.
     */
    @Override
    public void onDismiss(int which) {
        ElnoLiaWindow ad = this.articleDialog;
        Article article = this.article;
        ad.dismiss();
        ad.dismiss();
        BaseActivity context = ad.activity;
        // With a null activity no follow-up dialog is shown, and the window stays closed.
        if (context != null) {
            ArticleActionDialog ad2 = new ArticleActionDialog(context, article);
            ad2.show();
        }
    }
}
