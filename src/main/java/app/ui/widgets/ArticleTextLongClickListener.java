/*
 * On a long press, restarts text selection on the given TextView and opens a context menu anchored
 * to it. The menu offers copy and select all, plus share unless the app config disables sharing.
 * Clicks pass through ForwardingItemClickListener to the dialog's handleItemClick and then to
 * ArticleMenu, and dismissing the dialog clears the selection again.
 */
package app.ui.widgets;

import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import app.di.ServiceLocator;
import com.nacion2.xalokpaper2.R;
import com.evsanor.android.view.ArticleMenu;
import com.evsanor.android.view.ArticleText;

public final class ArticleTextLongClickListener implements View.OnLongClickListener {
    public final ArticleText articleText;
    public final TextView textView;
    public ArticleTextLongClickListener(ArticleText articleText, TextView textView) {
        this.articleText = articleText;
        this.textView = textView;
    }
    @Override
    public boolean onLongClick(View view) {
        int id = ArticleText.MENU_ID;
        ArticleText articleText = this.articleText;
        // Any earlier selection is dropped before a new one begins on this TextView.
        articleText.clearSelection();
        TextView textView = this.textView;
        articleText.beginSelection(textView);
        String[] menuItems = {ArticleText.getString(R.string.menu_copy), ArticleText.getString(R.string.select_all), ArticleText.getString(R.string.btn_share)};
        // With sharing disabled the menu has two entries, but positions 0 and 1 stay copy and
        // select all either way.
        if (ServiceLocator.getInstance().getAppConfig().features.shareDisabled) {
            menuItems = new String[]{ArticleText.getString(R.string.menu_copy), ArticleText.getString(R.string.select_all)};
        }
        ContextMenuDialog contextMenuDialog = new ContextMenuDialog(textView.getContext(), R.style.ContextDialog);
        contextMenuDialog.getDelegate().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The list view must exist before show(), because ListDialog.onCreate sets its adapter and
        // uses it as the content view.
        contextMenuDialog.listView = new ListView(contextMenuDialog.getContext());
        contextMenuDialog.setItems(menuItems);
        ArticleMenu articleMenu = new ArticleMenu(articleText, contextMenuDialog);
        ForwardingItemClickListener itemClickListener = new ForwardingItemClickListener(contextMenuDialog, articleMenu);
        contextMenuDialog.listView.setOnItemClickListener(itemClickListener);
        contextMenuDialog.setOnDismissListener(new ArticleTextDismissListener(articleText));
        contextMenuDialog.showAnchoredTo(textView);
        // Returning false reports the long click as not consumed.
        return false;
    }
}
