/*
 * Runnable that restarts loading of the view's issue in a fixed order: suspend, validate caches,
 * reinitialise the cache directory, then mark it loading.
 */
package app.issue;

import com.evsanor.android.NewspaperView;

public final class ArticleReloadTask implements Runnable
{
	public final NewspaperView view;

	public ArticleReloadTask(final NewspaperView v)
	{
		this.view = v;
	}

	@Override
	public final void run()
	{
		NewspaperView view = this.view;

		view.issueItem.suspend();
		view.issueItem.validateCaches();
		view.issueItem.initCacheDirectory();
		view.issueItem.setLoading(true);
	}
}
