/*
 * On share, builds an article share menu for the stored article, passing it the tapped view and
 * the outer window's disposables.
 */
package app.reading.listeners;

import android.view.View;

import sharing.ArticleShareMenu;
import voting.VoteControl;

public final class ShareClickListener implements VoteControl.ShareListener {
    public final model.Article article;

    public final ElnoLiaWindow.VoteControlItem parent;

    public ShareClickListener(ElnoLiaWindow.VoteControlItem parent, model.Article article) {
        this.parent = parent;
        this.article = article;
    }

    @Override
    public void onShare(View view) {
        new ArticleShareMenu(article, view, parent.outer.disposables);
    }
}
