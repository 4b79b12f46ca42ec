package app.publications3

import com.evsanor.android.publications.adapter.PublicationsPagerAdapter
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

/** Each tab of the strip is named after its page. */
class TabConfigStrategy(private val adapter: PublicationsPagerAdapter) : TabLayoutMediator.TabConfigurationStrategy {
    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        tab.text = adapter.getTitle(position)
    }
}
