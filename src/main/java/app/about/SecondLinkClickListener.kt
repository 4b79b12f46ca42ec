/*
 * Click handler that sends the secondary URL from the state it was given to the fragment's about
 * view model as a link click.
 */
package app.about

import android.view.View

class SecondLinkClickListener(
    private val aboutFragment: AboutFragment,
    private val configuration: AboutState.ConfigurationState
) : View.OnClickListener {
    override fun onClick(v: View?) {
        aboutFragment.aboutViewModel.onEvent(AboutEvent.OnUrlItemClicked(configuration.appConfiguration.links.secondaryUrl))
    }
}
