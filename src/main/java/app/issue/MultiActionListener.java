/*
 * Dismiss listener with two behaviours picked by kind. Kind 0 closes the settings dialog, flips
 * single-tap zoom in memory and in preferences, and records the current page on the cached issue.
 * It then recreates the view. Other kinds close the popup and hand the article to its presenter.
 */
package app.issue;

import model.Article;
import app.dradavo.MyLibraryItem;
import menu.ListenerHolder;
import app.providers.UserSettings;
import app.reading.listeners.ElnoLiaWindow;
import app.ui.widgets.Dialog2;
import com.evsanor.android.NewspaperView;

/**
 * For kind 0, first is a NewspaperView and second a Dialog2. For any other kind they are a
 * ElnoLiaWindow and an Article. Other types throw ClassCastException.
 */
public final class MultiActionListener implements ListenerHolder.DismissListener
{
	public final Object first, second;
	public final int kind;

	public MultiActionListener(int k, Object f, Object s)
	{
		this.kind = k; this.first = f; this.second = s;
	}

	@Override
	public final void onDismiss(int which)
	{
		switch (kind)
		{
			case 0:
				NewspaperView view = (NewspaperView) first;
				Dialog2 dialog = (Dialog2) second;
				String s = NewspaperView.pendingArticleId;
				view.dismissAndAdvance(dialog);
				UserSettings settings = view.appSettings;
				// The flipped value is written both to the in-memory settings and to
				// "single_tap_zoom", so both stay in step.
				boolean b = !settings.singleTapZoom;

				settings.singleTapZoom = b;
				settings.prefs.edit().putBoolean("single_tap_zoom", b).apply();

				// Looks up the issue by the "issue_id" extra of the launching intent in the issue
				// cache.
				String issueId = view.getIntent().getExtras().getString("issue_id");
				MyLibraryItem m = view.issueCache.findById(issueId);
				// The page is stored before recreate(), so the recreated view can start from the
				// same page.
				m.updateCurrentPage(view.issueItem.currentPage, true);
				view.recreate();
				break;
			default:
				ElnoLiaWindow popup = (ElnoLiaWindow) first;
				Article article = (Article) second;
				int popupId = ElnoLiaWindow.popupId;
				// The popup is dismissed before the presenter is told which article was chosen.
				popup.dismiss();
				popup.presenter.onArticleSelected(article);
				break;
		}
	}
}
