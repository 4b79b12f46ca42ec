package app.publications3

import androidx.viewpager2.widget.ViewPager2
import com.evsanor.android.publications.adapter.PublicationsPagerAdapter

/** The tab paged to becomes the search's selected filter (kept for the tab to come back to). */
class PageChangeCallback(
    private val fragment: SearchFragment,
    private val adapter: PublicationsPagerAdapter
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        fragment.viewModel.selectedFilter.value = adapter.tabs[position]
    }
}
