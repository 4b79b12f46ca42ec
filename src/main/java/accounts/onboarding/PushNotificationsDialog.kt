/*
 * Dialog that asks the user to allow push notifications. onAttach pulls analytics, configuration
 * and settings from the onboarding component, so they are set before the view is built.
 * onCreateView stacks an image, a title, a description, an allow button and a maybe-later button
 * into one container. Once the view exists, the stored request flag is turned off. A permission
 * result, like any other dismissal, routes back to the router fragment under the permissions key.
 */
package accounts.onboarding

import app.analytics3.CompositeAnalyticsTracker as AnalyticsTracker
import android.content.Context
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import app.web.BaseFragment as BaseDialogFragment
import com.nacion2.xalokpaper2.R
import app.providers.AppConfiguration
import app.providers.UserSettings
import app.subscriptions.OnboardingComponent
import app.subscriptions.OnboardingComponentImpl
import app.prefs.PreferenceUtils as PreferencesEditor
import util.FragmentResults as RouterResults
import device.DeviceInfo as Dimensions
import app.ui.widgets.SectionBuilder as DialogFragment

class PushNotificationsDialog : BaseDialogFragment() {

    /**
     * These three fields are set only in onAttach; reading one before attach throws an
     * uninitialized lateinit error.
     */
    lateinit var analytics: AnalyticsTracker
    lateinit var appConfiguration: AppConfiguration
    lateinit var userSettings: UserSettings

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The cast assumes the concrete component implementation and throws a ClassCastException
        // otherwise.
        val coreComponent = (OnboardingComponent.component as OnboardingComponentImpl).coreComponent
        val analyticsTracker = coreComponent.analytics()
        // checkNotNull throws a NullPointerException when the core component returns null, so each
        // field only ever receives a non-null value.
        dagger.internal.Preconditions.checkNotNull(analyticsTracker)
        analytics = analyticsTracker
        val configuration = coreComponent.appConfiguration()
        dagger.internal.Preconditions.checkNotNull(configuration)
        appConfiguration = configuration
        val settings = coreComponent.userSettings()
        dagger.internal.Preconditions.checkNotNull(settings)
        userSettings = settings
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The flag is stored as false as soon as the view is created, even if the user then leaves
        // without answering.
        PreferencesEditor.putBoolean(userSettings.preferences, "show_notifications_request", false)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // This color is used for the title and description text: on-secondary when the style uses
        // the secondary color, otherwise on-primary.
        val bkgColor = if (appConfiguration.style.useSecondaryColor) {
            ContextCompat.getColor(requireContext(), R.color.colorOnSecondary)
        } else {
            ContextCompat.getColor(requireContext(), R.color.colorOnPrimary)
        }

        // The builder adds each section into one container, which becomes the dialog's view.
        val fragment = DialogFragment(requireContext())

        fragment.addImage(R.drawable.background_push_notifications_request)

        fragment.addCardTitle(
            textResourceId = R.string.push_notifications_request_title,
            height = Dimensions.dpToPx(16),
            textColor = bkgColor
        )

        fragment.addText(
            textResourceId = R.string.push_notifications_request_description,
            height = Dimensions.dpToPx(16),
            textColor = bkgColor
        )

        fragment.addMaterialButton(
            textResourceId = R.string.push_notifications_request_allow,
            height = Dimensions.dpToPx(16),
            onClickListener = NotificationPermissionClickListener(this, 0)
        )

        fragment.addBorderlessButton(
            resource = R.string.maybe_later,
            onClickListener = MaybeLaterClickListener(this)
        )

        val layout = fragment.container
        // A minimum height from resources keeps the dialog from collapsing when its content is
        // short.
        layout.minimumHeight = layout.resources.getDimensionPixelSize(R.dimen.authorization_dialog_min_height)
        layout.layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
        layout.background = ContextCompat.getDrawable(layout.context, R.drawable.banner_bg)
        // Content is centered vertically within the full-size layout.
        layout.gravity = Gravity.CENTER_VERTICAL
        return layout

    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Any permission outcome, granted or denied, closes the dialog.
        dismiss()
    }

    override fun dismiss() {
        super.dismiss()
        // An empty bundle is sent, so the receiver learns only that the dialog closed, not what
        // the user chose; with no router fragment, nothing is routed.
        routerFragment?.let { RouterResults.routeBackWithResults(Bundle(0), it, "permissions") }
    }
}
