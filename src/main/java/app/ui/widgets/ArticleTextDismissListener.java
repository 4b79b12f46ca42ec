/*
 * Clears its ArticleText's selection when the dialog it is attached to closes.
 * ArticleTextLongClickListener attaches it to the copy and select-all menu dialog.
 */
package app.ui.widgets;

import android.content.DialogInterface;

import com.evsanor.android.view.ArticleText;

public final class ArticleTextDismissListener implements DialogInterface.OnDismissListener {
    public final ArticleText articleText;
    public ArticleTextDismissListener(ArticleText articleText) {
        this.articleText = articleText;
    }
    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        int id = ArticleText.MENU_ID;
        this.articleText.clearSelection();
    }
}
