/*
 * Turns navigation requests from tabs, lists and reader screens into fragment transactions on a
 * RouterFragment, plus intents for activities. Screens are built directly or through the
 * fragmentFactory and shown with replaceFragment, replaceFragmentWithTag or addFragment. Sections
 * and articles use push or overlay animations, while sign-in and ordering use the modal
 * transaction. Almost every method does nothing when the router fragment is null. Every override
 * is final, so subclasses can add members but cannot change these routes.
 */
package app.navigation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import app.animations.FragmentAnimations
import app.article.ArticleContentFragment
import app.article.ArticleFragment
import app.article.ArticleFragmentFactory
import app.authorization.DeviceAuthorizer
import app.bundles.payment.BundlePaymentOptionsFragment
import app.collection.CollectionFragment
import device.DeviceInfo
import app.factory.FragmentFactory
import app.dradavo.MyLibraryItem as LibraryItem
import pdf.PdfDocumentController as ArticleExtraListener
import model.Article
import app.popup.PopupFragment
import app.providers.AppConfiguration
import app.reading.listeners.ReadingSource
import app.navigation.LoginFlowFactory
import app.ui2.ServiceReachability
import app.services.modalTransaction
import app.settings.SettingsAllFragment as SettingsFragment
import app.share.SharePopupHandler
import translation.TranslationHolder
import app.web.BaseFragment
import com.evsanor.android.NewspaperView
import com.evsanor.android.core.RouterFragment
import com.evsanor.android.core.ServiceManager
import com.evsanor.android.flow.base.FlowRouterFragment
import com.evsanor.android.oem.Main
import com.evsanor.android.reading.nativeflow.model.Collection
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection
import feed.ArticleFeedBase
import feed.ArticleFeedDefault
import flowparams.FlowParams
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
typealias RouterFragmentType = RouterFragment

open class NavigationRouter(
    context: Context,
    serviceManager: ServiceManager,
    serviceReachability: ServiceReachability,
    appConfiguration: AppConfiguration,
    fragmentFactory: FragmentFactory,
) : LoginFlowFactory(context, serviceManager, serviceReachability, appConfiguration, fragmentFactory) {

    /**
     * Device authorization is handled by a share popup handler with its flag set to false.
     */
    final override fun createDeviceAuthorizer(activity: FragmentActivity): DeviceAuthorizer {
        return SharePopupHandler(activity, false)
    }

    final override fun createIssueIntent(
        item: LibraryItem
    ): Intent {
        // FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context.
        // FLAG_ACTIVITY_CLEAR_TOP reuses an existing reader activity and closes any activities
        // above it.
        return Intent(context, NewspaperView::class.java)
            .putExtra("issue_id", item.getIssueId())
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
    }

    final override fun createMainIntent(): Intent {
        return Intent(context, Main::class.java)
    }

    /**
     * Builds a string key from class identity. Only BaseFragment also mixes in its IS_HOME
     * argument, so home and non-home web screens get different keys.
     */
    final override fun createHomeKey(className: Class<*>, bundle: Bundle?): String {
        return if (className == BaseFragment::class.java) {
            var hash = className.hashCode()
            val extras: Any? = bundle
            if (extras is Intent) {
                hash += extras.getBooleanExtra("IS_HOME", false).hashCode()
            }
            if (bundle != null) {
                // Boolean.hashCode is 1231 for true and 1237 for false. So a BaseFragment key is
                // its class hash plus 1231 when IS_HOME is set and plus 1237 otherwise, including
                // when the flag is missing from the bundle.
                hash += bundle.getBoolean("IS_HOME", false).hashCode()
            }
            hash.toString()
        } else {
            // Every other class gets the same key whatever its arguments, so two instances of one
            // class share a key.
            className.hashCode().toString()
        }
    }

    final override fun openHome(
        fragment: RouterFragment?,
        mode: String
    ) {
        // The extras of this throwaway intent become a Bundle holding IS_HOME = true, which is the
        // flag createHomeKey reads.
        val params = Intent().putExtra("IS_HOME", true)

        val baseFragment = fragmentFactory.createHome(params.extras)

        // Unlike openMyLibrary, no explicit key is passed here; the home fragment is placed with
        // the single-argument replaceFragmentWithTag.
        fragment?.replaceFragmentWithTag(baseFragment)
    }

    final override fun openMyLibrary(fragment: RouterFragment?) {
        when {
            // Only the new login path opens My Library directly. Otherwise the reader is sent to
            // authorization with no extra arguments.
            appConfiguration.loginSection.useNewLogin -> {
                val params = Bundle(0)

                val myLibraryFragment = fragmentFactory.createMyLibrary(params)
                // The tag comes from fragmentKey for the created fragment, so it is derived from
                // that fragment.
                fragment?.replaceFragmentWithTag(myLibraryFragment, fragmentKey(myLibraryFragment))
            }

            else -> {
                openAuthorization(fragment, null)
            }
        }
    }

    final override fun openSettings(fragment: RouterFragment?) {
        // A new settings fragment is created on each call.
        fragment?.replaceFragmentWithTag(SettingsFragment())
    }

    final override fun openSection(
        fragment: RouterFragment?,
        section: HomeFeedSection
    ) {
        if (fragment != null) {
            // The section's own id is used as the container id. openSectionWithId lets the caller
            // pass a different one.
            fragment.replaceFragment(ArticleFragmentFactory.create(section, section.id), false) {
                FragmentAnimations.applyPushAnimations(it)
            }
        }
    }

    final override fun openSectionWithId(
        fragment: FlowRouterFragment?,
        section: HomeFeedSection?,
        containerId: String?
    ) {
        // Both a non-null section and a non-null fragment are required; otherwise the call does
        // nothing.
        if (section != null && fragment != null) {
            fragment.replaceFragment(ArticleFragmentFactory.create(section, containerId), false) {
                FragmentAnimations.applyPushAnimations(it)
            }
        }
    }

    final override fun openArticle(
        fragment: RouterFragment?,
        article: Article?
    ) {
        // A null article returns before anything is created, and a null fragment also does
        // nothing.
        article ?: return

        if (fragment != null) {
            val contentFragment = ArticleContentFragment().also { it.article = article }
            fragment.replaceFragment(contentFragment, false) {
                FragmentAnimations.applyPushAnimations(it)
            }
        }
    }

    final override fun openArticleFragment(
        fragment: RouterFragment?,
        translation: TranslationHolder.Translation?,
        mode: ReadingSource?,
        isNewspaperMode: Boolean,
        sharePopup: Boolean,
        article: Article,
        pdfController: ArticleExtraListener?,
        initialMode: ArticleFeedBase?
    ) {
        // Returning here on a null router means no fragment is built at all.
        if (fragment == null) return

        val articleFragment = ArticleFragment().also {
            it.arguments = bundleOf(
                "ArticleFragment.translation" to translation,
                "ArticleFragment.mode" to mode,
                "ArticleFragment.newspaperMode" to isNewspaperMode,
                "ArticleFragment.popupKey" to sharePopup,
            )
            it.initialArticle = article
            it.pdfController = pdfController
            // A null initialMode falls back to ArticleFeedDefault.
            it.initialMode = initialMode ?: ArticleFeedDefault
        }
        // The article fragment uses overlay animations, whereas sections and openArticle use push
        // animations.
        fragment.replaceFragment(articleFragment, false) {
            FragmentAnimations.applyOverlayAnimations(it)
        }
    }

    final override fun openDebugPopup(
        fragment: RouterFragment?,
        section: Int?,
        allowDebug: Boolean
    ) {
        val params = bundleOf(
            "open_section" to (section ?: 1),
            "debug_enabled" to allowDebug,
        )
        val popup = PopupFragment(null)
        popup.arguments = params
        // The popup is built even when fragment is null, but it is only shown when a router
        // exists.
        fragment?.replaceFragmentWithTag(popup)
    }

    final override fun openAuthorizationFlow(fragment: RouterFragment?) {
        openAuthorization(fragment, null)
    }

    final override fun openCollectionsByCid(fragment: RouterFragment?, cid: String) {
        val params = Bundle().apply {
            putString("CID", cid)
        }

        fragment!!.replaceFragment(CollectionFragment().also {
            it.arguments = params
        }, false) {
            FragmentAnimations.applyOverlayAnimations(it)
        }
    }

    final override fun openCollectionItem(fragment: RouterFragment?, cid: String?, collection: Collection, profileId: String?) {
        val params = Bundle().apply {
            putString("CID", cid)
            putParcelable("COLLECTION", collection)
            putString("COLLECTION_PROFILE_ID", profileId)
        }

        val collectionFragment = CollectionFragment()
        collectionFragment.arguments = params
        if (fragment != null) {
            fragment.replaceFragment(collectionFragment, false) {
                FragmentAnimations.applyOverlayAnimations(it)
            }
        }
    }

    final override fun isLoginAvailable(context: Context, fragment: RouterFragment?): Boolean {
        // The checks run in order and stop at the first true: the activity found from context,
        // then the fallback activity from context, then the fragment itself.
        return isAvailable(ActivityAccessor.fromContext(context)) ||
            isAvailable(ActivityAccessor.fromFallback(context)) ||
            isAvailable(fragment)
    }

    final override fun showLoginDialog(fragment: RouterFragment?, params: Bundle?, requestCode: Int) {
        val loginSection = appConfiguration.loginSection
        val redirectUrl = loginSection.redirectUrl
        val hasRedirect = loginSection.hasRedirect
        when {
            // A redirect is used only when it is enabled and the URL is non-empty. In that case
            // the reader is sent to openRedirect with the fragment's activity, and params and
            // requestCode are ignored.
            hasRedirect && redirectUrl.isNotEmpty() -> {
                openRedirect(fragment?.activity, redirectUrl)
            }
            else -> {
                // A caller-supplied bundle is used as is, so requestForResult is written into the
                // caller's own Bundle.
                val fragmentParams = params ?: Bundle()
                // A requestCode of -1 means no result is requested, so the key is left out.
                if (requestCode != -1) {
                    fragmentParams.putInt("requestForResult", requestCode)
                }
                val loginFragment = fragmentFactory.createLogin(fragmentParams)

                // On tablets, sign-in is shown as a dialog in the router's child fragment manager
                // under the tag RegistrationFragment. On phones it is added as a modal
                // transaction. A null router shows nothing in either case.
                if (DeviceInfo.isTablet()) {
                    fragment?.childFragmentManager?.let {
                        loginFragment.show(it, "RegistrationFragment")
                    }
                } else {
                    fragment?.addFragment(loginFragment, null, modalTransaction)
                }
            }
        }
    }

    /**
     * The order screen is the payment options screen, added with the modal transaction like
     * sign-in on phones.
     */
    final override fun showOrderScreen(fragment: RouterFragment?, args: Bundle) {
        // The given args become the fragment's arguments and are not copied first.
        val orderFragment = BundlePaymentOptionsFragment()
        orderFragment.arguments = args
        fragment?.addFragment(orderFragment, null, modalTransaction)
    }

    /**
     * The local store: the publications catalog on the router (the store of the service the reader
     * signed in to). A null router shows nothing.
     */
    final override fun openLocalStore(fragment: RouterFragment?) {
        openCatalog(fragment)
    }

    /**
     * The reader's bookmarks: a flow router in its Bookmarks mode (the bookmarked articles). A flow
     * router is told directly; on any other router a new flow router is put, and goes to its
     * bookmarks once it has started. A null router shows nothing.
     */
    final override fun openBookmarks(fragment: RouterFragment?) {
        if (fragment is FlowRouterFragment) {
            // FlowParams(null) is passed here and in the deferred path below, so both routes enter
            // Bookmarks with the same parameters.
            fragment.navigateToMode(ReadingSource.Bookmarks, FlowParams(null))
        } else if (fragment != null) {
            val flowRouter = FlowRouterFragment()
            flowRouter.lifecycle.addObserver(object : DefaultLifecycleObserver {
                override fun onStart(owner: LifecycleOwner) {
                    // The observer removes itself first, so only the first onStart switches to
                    // bookmarks; later restarts of the same flow router keep whatever mode the
                    // reader is in.
                    owner.lifecycle.removeObserver(this)
                    flowRouter.navigateToMode(ReadingSource.Bookmarks, FlowParams(null))
                }
            })
            // The replace happens after the observer is registered, so the observer is in place
            // before the new fragment can start.
            fragment.replaceFragmentWithTag(flowRouter)
        }
    }

    final override fun unsupportedIntent(): Intent {
        throw NotImplementedError("Not supported.")
    }
}
