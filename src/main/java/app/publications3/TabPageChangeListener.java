/*
 * Reacts to page selection in the hub fragment's ViewPager: it looks up the selected tab's type in
 * the IssueTabsAdapter and opens a screen through the share helper. Scroll callbacks are ignored.
 */
package app.publications3;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import io.IssueTabsAdapter;

import app.di.ServiceLocator;

public final class TabPageChangeListener implements ViewPager.OnPageChangeListener {
    public final PublicationsHubFragment host;

    public TabPageChangeListener(PublicationsHubFragment publicationsHubFragment) {
        this.host = publicationsHubFragment;
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        IssueTabsAdapter tabsAdapter;
        ArrayList arrayList;
        PublicationsHubFragment publicationsHubFragment = this.host;
        ViewPager viewPager = publicationsHubFragment.viewPager;
        // A missing pager or an adapter of another type leaves tabsAdapter null, and then the
        // selection does nothing.
        androidx.viewpager.widget.PagerAdapter adapter = viewPager != null ? viewPager.getAdapter() : null;
        if (adapter instanceof IssueTabsAdapter) {
            tabsAdapter = (IssueTabsAdapter) adapter;
        } else {
            tabsAdapter = null;
        }
        // position indexes the adapter's tabs list directly, so it must lie inside that list; e.g.
        // position 2 on a two-tab list throws IndexOutOfBoundsException.
        IssueTabsAdapter.TabType tabType = (tabsAdapter == null || (arrayList = tabsAdapter.tabs) == null) ? null : (IssueTabsAdapter.TabType) arrayList.get(position);
        if (tabType != null) {
            // EditionsView and SupplementsView both open the paywall and IssueDate opens sharing;
            // every other tab type does nothing.
            switch (tabType) {
                case EditionsView:
                case SupplementsView:
                    FragmentActivity activity2 = publicationsHubFragment.getActivity();
                    // getActivity() returns null while the fragment is detached, and the action is
                    // then skipped.
                    if (activity2 != null) {
                        ServiceLocator.getInstance().shareHelper.openPaywall(activity2);
                        return;
                    }
                    return;
                case IssueDate:
                    FragmentActivity activity3 = publicationsHubFragment.getActivity();
                    if (activity3 != null) {
                        ServiceLocator.getInstance().shareHelper.openShare(activity3);
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }
}
