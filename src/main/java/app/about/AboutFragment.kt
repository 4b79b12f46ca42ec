/*
 * Shows the about screen and feeds its clicks to an AboutViewModel. onAttach stores the view model
 * factory from the global component, and the binding callback uses it to get the view model.
 * onAttach must therefore run first: if GlobalsHolder.component is null, viewModelProvider stays
 * unset and the lookup throws. The binding callback then collects state and link events on the
 * view lifecycle and sets up the logo, toolbar and version views. Link views are wired through
 * setupLink, which turns clicks into URL events.
 */
package app.about

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import app.common.ToolbarNavigationListener
import app.di.ComponentImpl
import app.di.GlobalsHolder
import logging.Logger
import app.web.ViewBindingFragment
import com.evsanor.android.databinding.FragmentAboutBinding
import com.nacion2.xalokpaper2.R
import kotlinx.coroutines.launch

class AboutFragment : ViewBindingFragment<FragmentAboutBinding>() {

    lateinit var viewModelProvider: ViewModelProvider.Factory
    lateinit var aboutViewModel: AboutViewModel

    override fun bindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentAboutBinding {
        return FragmentAboutBinding::inflate
    }

    override fun FragmentAboutBinding.onBindingCreated() {
        // Scoped to this fragment's viewModelStore, so the view model outlives a rebuilt view but
        // not the fragment itself.
        aboutViewModel = ViewModelProvider(viewModelStore, viewModelProvider)[AboutViewModel::class.java]
        viewLifecycleOwner.lifecycleScope.launch {
            collectState(viewLifecycleOwner, aboutViewModel.state, this@AboutFragment)
        }
        viewLifecycleOwner.lifecycleScope.launch {
            collectLinkEvents(viewLifecycleOwner, aboutViewModel.linkEvents, this@AboutFragment)
        }
        // The about logo is optional, so it is looked up by name
        val context = requireContext()
        // getIdentifier returns 0 when no such drawable exists; both that case and a thrown lookup
        // become -1, which leaves the logo untouched.
        val logoId = try {
            val identifier = context.resources.getIdentifier("about_logo", "drawable", context.packageName)
            if (identifier != 0) identifier else -1
        } catch (e: Exception) {
            Logger.error(e)
            -1
        }
        if (logoId != -1) {
            // The ?. skips this when the layout has no logo2 view.
            binding.root.findViewById<ImageView>(R.id.logo2)?.setImageResource(logoId)
        }
        binding.root.findViewById<Toolbar>(R.id.toolbar)?.run {
            setNavigationIcon(R.drawable.ic_arrow_back_white_24dp)
            setNavigationOnClickListener(ToolbarNavigationListener(
                1,
                this@AboutFragment
            ))
        }
        // In themed mode both logos are tinted with colorOnSecondary.
        if (aboutViewModel.themed) {
            binding.ivLogo1.setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorOnSecondary))
            binding.root.findViewById<ImageView>(R.id.logo2).setColorFilter(ContextCompat.getColor(requireContext(), R.color.colorOnSecondary))
        }

        // Tapping the version text sends NavigateBack rather than a link event.
        binding.tvVersion.setOnClickListener(NavigateBackClickListener(this@AboutFragment))

    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = GlobalsHolder.component
        if (component != null) {
            viewModelProvider = (component as ComponentImpl).viewModelFactory.get()
        }
    }

    /**
     * Does nothing for a null view. A null or empty href hides the view; otherwise the view is
     * shown and a click sends OnUrlItemClicked with that href.
     */
    fun setupLink(txt: View?, href: String?) {
        if (txt != null)
        if (href.isNullOrEmpty()) {
            txt.visibility = View.GONE
        } else {
            txt.visibility = View.VISIBLE
            txt.setOnClickListener { aboutViewModel.onEvent(AboutEvent.OnUrlItemClicked(href)) }
        }
    }

}
