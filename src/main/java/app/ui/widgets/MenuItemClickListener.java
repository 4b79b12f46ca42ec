package app.ui.widgets;

import android.view.View;
import android.widget.AdapterView;

import com.evsanor.android.view.ArticleMenu;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final ArticleMenu menu;
    public MenuItemClickListener(ArticleMenu articleMenu) {
        this.menu = articleMenu;
    }
    @Override
    public void onItemClick(AdapterView adapterView, View view, int position, long id) {
        ArticleMenu articleMenu = this.menu;
        // Position 0 copies and position 1 selects all. Any other position, including share, does
        // nothing here.
        if (position == 0) {
            articleMenu.copyText();
        } else if (position != 1) {
        } else {
            articleMenu.selectAll();
        }
    }
}
