/*
 * Runnable whose only effect is telling the given NewspaperView to update its web viewer layout.
 */
package app.issue;

import com.evsanor.android.NewspaperView;

public final class LayoutRefreshTask implements Runnable
{
	public final NewspaperView view;

	public LayoutRefreshTask(final NewspaperView v)
	{
		this.view = v;
	}

	@Override
	public final void run()
	{
		String s = NewspaperView.pendingArticleId;
		view.updateWebViewerLayout();
	}
}
