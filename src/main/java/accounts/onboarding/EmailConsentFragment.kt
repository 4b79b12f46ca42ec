/*
 * Builds an email opt-in screen in code, with a news switch, an offers switch and a continue
 * button, coloured from the app configuration. The switch and button listeners are separate
 * classes that receive this fragment. Failures arrive through the view model's scope flow as
 * (option, result) pairs, and while the view is resumed the fragment resets the matching switch to
 * result and shows a network error toast. onAttach must run before viewModel is first read,
 * because the viewModels delegate needs viewModelProvider, and before onCreateView, which reads
 * appConfiguration.
 */
package accounts.onboarding

import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import kotlinx.coroutines.launch
import app.di.ServiceLocator
import app.subscriptions.ComponentHolder as AppComponent
import app.subscriptions.AppComponentImpl
import app.providers.AppConfiguration
import app.ui.widgets.SectionBuilder
import app.ui.widgets.*
import device.DeviceInfo
import app.web.BaseFragment as WebFragment
import com.nacion2.xalokpaper2.R
import dagger.internal.Preconditions

class EmailConsentFragment : WebFragment() {

    /**
     * Set in onAttach from the orchestrator provider; reading viewModel before that throws,
     * because this lateinit is still unset.
     */
    private lateinit var viewModelProvider: ViewModelProvider.Factory
    private lateinit var appConfiguration: AppConfiguration
    /**
     * Filled in onCreateView so the failure collector can reset them; while either is null, the
     * collector skips that reset but still shows the toast.
     */
    private var offersSwitch: CompoundButton? = null
    private var newsSwitch: CompoundButton? = null

    val viewModel by viewModels<EmailConsentViewModel> { viewModelProvider }

    /**
     * Created once for each fragment, so the collector can reattach the same listener instance
     * after it changes a switch without notifying it.
     */
    private val offersCheckListener = PromoCheckedListener(this)
    private val newsCheckListener = NewsCheckedListener(this)

    override fun onAttach(context: Context) {

        super.onAttach(context)
        // The cast assumes the app component is AppComponentImpl; any other implementation throws
        // ClassCastException here.
        val component = AppComponent.component as AppComponentImpl
        viewModelProvider = component.orchestratorProvider.get()
        val configuration = component.coreComponent.appConfiguration()
        // checkNotNull throws a NullPointerException if the core component returns no
        // configuration, before the field is assigned.
        Preconditions.checkNotNull(configuration)
        appConfiguration = configuration
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = requireContext()
        val builder = SectionBuilder(context)


        val optionHeaderNews = context.resources.getString(R.string.news_digest)
        val optionDescriptionNews = context.resources.getString(R.string.news_digest_description)

        val optionHeaderOffer = context.resources.getString(R.string.offers_and_promotions)
        // The offers description is a format string whose placeholder receives the app name.
        val optionDescriptionOffer = String.format(context.resources.getString(R.string.offers_and_promotions_description), context.resources.getString(R.string.app_name))
        // The colour is chosen once and reused for the image tint, the title, the body text and
        // both switches.
        val textColor = if (appConfiguration.colors.onSecondary) {
            ContextCompat.getColor(context, R.color.colorOnSecondary)
        } else {
            ContextCompat.getColor(context, R.color.colorOnPrimary)
        }

        builder.addImage(
                drawable = R.drawable.email_optin,
                topPadding = DeviceInfo.dpToPx(20),
                tintColor = textColor)

        builder.addTitle(
                text = R.string.stay_up_to_date,
                topPadding = DeviceInfo.dpToPx(10),
                textColor = textColor)

        builder.addText(
                text = R.string.get_latest_news_updates_and_new_issue_alerts,
                topPadding = DeviceInfo.dpToPx(30),
                textColor = textColor,
                leftPadding = DeviceInfo.dpToPx(35),
                rightPadding = DeviceInfo.dpToPx(35))

        builder.addSwitch(
                header = optionHeaderNews,
                description = optionDescriptionNews,
                topPadding = DeviceInfo.dpToPx(12),
                listener = newsCheckListener,
                switchId = R.id.email_consent_news_switch,
                textColor = textColor)

        builder.addSwitch(
                header = optionHeaderOffer,
                description = optionDescriptionOffer,
                topPadding = DeviceInfo.dpToPx(30),
                listener = offersCheckListener,
                switchId = R.id.email_consent_offers_and_promo_switch,
                textColor = textColor)

        builder.addButton(
                text = R.string.onboarding_continue,
                topPadding = DeviceInfo.dpToPx(2),
                listener = FragmentActionClickListener(this),
                btnId = R.id.btn_yes)

        // These lookups depend on addSwitch applying the given switchId; if no view matches, the
        // field stays null.
        newsSwitch = builder.root.findViewById(R.id.email_consent_news_switch)
        offersSwitch = builder.root.findViewById(R.id.email_consent_offers_and_promo_switch)

        return builder.root.apply {
            gravity = Gravity.CENTER_VERTICAL
            background = ContextCompat.getDrawable(context, R.drawable.banner_bg)
            layoutParams = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT)

        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val owner = viewLifecycleOwner
        val scope = viewModel.scope
        owner.lifecycleScope.launch {
            // Collection is cancelled when the view drops below RESUMED and starts again on
            // resume, so switches and toasts are only touched while the view is resumed.
            owner.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                scope.collect { (option, result) ->
                    // Restore the switch without triggering its listener, then report the failure
                    when (option) {
                        EmailConsentViewModel.ConsentOption.NEWS -> newsSwitch?.let {
                            it.setOnCheckedChangeListener(null)
                            it.isChecked = result
                            it.setOnCheckedChangeListener(newsCheckListener)
                        }
                        EmailConsentViewModel.ConsentOption.PROMO -> offersSwitch?.let {
                            it.setOnCheckedChangeListener(null)
                            it.isChecked = result
                            it.setOnCheckedChangeListener(offersCheckListener)
                        }
                    }
                    // A toast is shown for every emitted pair, even when the matching switch was
                    // null and nothing was reset.
                    Toast.makeText(activity, ServiceLocator.getInstance().appContext.getString(R.string.error_network_error), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    interface Callback2 {

        fun onOptionChanged()
    }

}
