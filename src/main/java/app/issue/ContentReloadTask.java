/*
 * Runnable whose only effect is telling the given NewspaperView to refresh its toolbar buttons.
 */
package app.issue;

import com.evsanor.android.NewspaperView;

public final class ContentReloadTask implements Runnable
{
	public final NewspaperView view;

	public ContentReloadTask(final NewspaperView v)
	{
		this.view = v;
	}

	@Override
	public final void run()
	{
		String s = NewspaperView.pendingArticleId;
		view.updateToolbarButtons();
	}
}
