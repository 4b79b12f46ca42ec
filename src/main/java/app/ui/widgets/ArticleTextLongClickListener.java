package app.ui.widgets;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.di.ServiceLocator;
import com.nacion2.xalokpaper2.R;
import com.evsanor.android.view.ArticleMenu;
import com.evsanor.android.view.ArticleText;

public final class ArticleTextLongClickListener implements View.OnLongClickListener {
    public final ArticleText articleText;
    public final TextView textView;
    public ArticleTextLongClickListener(ArticleText articleText2, TextView textView2) {
        this.articleText = articleText2;
        this.textView = textView2;
    }
    @Override
    public boolean onLongClick(View view) {
        int id = ArticleText.MENU_ID;
        ArticleText articleText2 = this.articleText;
        // Any previous selection is cleared before a new one starts on this text view.
        articleText2.clearSelection();
        TextView textView2 = this.textView;
        articleText2.beginSelection(textView2);
        String[] strArr = {ArticleText.getString(R.string.menu_copy), ArticleText.getString(R.string.select_all), ArticleText.getString(R.string.btn_share)};
        // Dropping only the last entry keeps copy at position 0 and select-all at position 1. The
        // menu's position handling therefore stays valid either way.
        if (ServiceLocator.getInstance().getAppConfig().features.shareDisabled) {
            strArr = new String[]{ArticleText.getString(R.string.menu_copy), ArticleText.getString(R.string.select_all)};
        }
        ContextMenuDialog contextMenuDialog = new ContextMenuDialog(textView2.getContext(), R.style.ContextDialog);
        contextMenuDialog.getDelegate().requestWindowFeature(1);
        // listView must be assigned before showAnchoredTo, because ListDialog.onCreate installs
        // the adapter on it.
        contextMenuDialog.listView = new ListView(contextMenuDialog.getContext());
        contextMenuDialog.setItems(strArr);
        ArticleMenu articleMenu = new ArticleMenu(articleText2, contextMenuDialog);
        ForwardingItemClickListener itemClickListener = new ForwardingItemClickListener(contextMenuDialog, articleMenu);
        contextMenuDialog.listView.setOnItemClickListener(itemClickListener);
        contextMenuDialog.setOnDismissListener(new ArticleTextDismissListener(articleText2));
        contextMenuDialog.showAnchoredTo(textView2);
        // Returns false, so the long click is not reported as consumed.
        return false;
    }
}
