package app.navigation;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.evsanor.android.books.BookDetailsFragment;
import com.evsanor.android.core.RouterFragment;
import com.evsanor.android.core.ServiceManager;
import com.evsanor.android.flow.base.FlowRouterFragment;
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection;
import com.evsanor.android.ui.OrderFragment;
import com.nacion2.xalokpaper2.R;
import com.evsanor.android.deeplinking.DeepLinkItem;
import com.evsanor.android.reading.nativeflow.model.Collection;

import app.authorization.DeviceAuthorizer;
import app.di.ServiceLocator;
import app.dradavo.MyLibraryItem;
import books.reader.BookReaderActivity;
import library.book.MyLibraryBookItem;
import app.factory.FragmentFactory;
import app.providers.AppConfiguration;
import app.publications3.PublicationsListFragment;
import app.reading.listeners.ReadingSource;
import app.ui2.ServiceReachability;
import app.web.BaseFragment;
import pdf.PdfDocumentController;
import feed.ArticleFeedBase;
import model.Article;
import translation.TranslationHolder;
import navigation.RouterHost;

/**
 * The app's navigation: it opens the screens (home, library, sign-in, articles, collections …)
 * on the router fragments of the main activity. NavigationRouter fills in the screens; this base
 * holds what every navigation shares, and {@link ActivityAccessor} finds the activity behind a
 * context for callers that hold only a view or a fragment context.
 */
public abstract class LoginFlowFactory {

    /** The application context: intents are built on it. */
    protected final Context context;
    protected final ServiceManager serviceManager;
    protected final ServiceReachability serviceReachability;
    protected final AppConfiguration appConfiguration;
    /** Makes the screens whose kind depends on the configuration (home, My Library, sign-in). */
    public final FragmentFactory fragmentFactory;

    protected LoginFlowFactory(Context context, ServiceManager serviceManager, ServiceReachability serviceReachability,
                               AppConfiguration appConfiguration, FragmentFactory fragmentFactory) {
        this.context = context;
        this.serviceManager = serviceManager;
        this.serviceReachability = serviceReachability;
        this.appConfiguration = appConfiguration;
        this.fragmentFactory = fragmentFactory;
    }

    /** The application context the flow builds its intents on. */
    public final Context getApplicationContext() {
        return context;
    }

    /** The device authorizer sign-in screens run the device registration with. */
    public abstract DeviceAuthorizer createDeviceAuthorizer(FragmentActivity activity);

    /**
     * The key a screen is stored under on its router. Screens with the same key are one screen,
     * so opening it again replaces the old instance; the subclass decides from the screen's class
     * and arguments.
     */
    protected abstract String createHomeKey(Class<?> className, Bundle bundle);

    /** The intent that brings the main activity up (the reader returns to it). */
    public abstract Intent createMainIntent();

    /** An intent for a screen this navigation cannot open as an activity; the router throws. */
    public abstract Intent unsupportedIntent();

    /** The mode the home screen opens in when the home tab or the home start screen is chosen. */
    protected static final String HOME_MODE = "TopNews";

    /** Puts the home screen, in the given mode ("TopNews" …), on the router. */
    public abstract void openHome(RouterFragment fragment, String mode);

    /** Puts My Library on the router; without the new login the library tab leads to sign-in. */
    public abstract void openMyLibrary(RouterFragment fragment);

    /** Puts the settings screen (the More tab) on the router. */
    public abstract void openSettings(RouterFragment fragment);

    /** Pushes the article's text screen on the router; a null article opens nothing. */
    public abstract void openArticle(RouterFragment fragment, Article article);

    /** Opens the debug popup on the given section (the first when null). */
    public abstract void openDebugPopup(RouterFragment fragment, Integer section, boolean allowDebug);

    /** The intent that opens the issue in the reader (a download notification opens it). */
    public abstract Intent createIssueIntent(MyLibraryItem item);

    /**
     * Pushes one collection (cid, the collection, the profile it belongs to; either id may be
     * null) on the router; a null router opens nothing.
     */
    public abstract void openCollectionItem(RouterFragment fragment, String cid, Collection collection, String profileId);

    /** Starts the sign-in flow on the router. */
    public abstract void openAuthorizationFlow(RouterFragment fragment);

    /** Pushes the collections of the content id on the router. */
    public abstract void openCollectionsByCid(RouterFragment fragment, String cid);

    /**
     * Whether sign-in can be shown now: the activity behind the context, or the router's, is
     * still there.
     */
    public abstract boolean isLoginAvailable(Context context, RouterFragment fragment);

    /**
     * Shows the sign-in screen over the router (or the configured login page). requestCode is the
     * code the opener waits for the result under; -1 when none.
     */
    public abstract void showLoginDialog(RouterFragment fragment, Bundle params, int requestCode);

    /**
     * Opens the order screen (the payment options for an issue) over the router. args carries the
     * get-issues answer ("get_issues_result") and the order's flags; a null router shows nothing.
     */
    public abstract void showOrderScreen(RouterFragment fragment, Bundle args);

    /** Pushes the screen of a home feed section (its articles) on the router. */
    public abstract void openSection(RouterFragment fragment, HomeFeedSection section);

    /** Pushes the screen of a home feed section on the flow router, its feed kept under containerId. */
    public abstract void openSectionWithId(FlowRouterFragment fragment, HomeFeedSection section, String containerId);

    /**
     * Opens an article in the text reader over the router: its translation, where it was opened
     * from (mode), whether it belongs to a newspaper page, whether its share pop-up opens, the page
     * reader to go back to and the feed it is read in (the default feed when null).
     */
    public abstract void openArticleFragment(RouterFragment fragment, TranslationHolder.Translation translation,
                                             ReadingSource mode, boolean isNewspaperMode, boolean sharePopup,
                                             Article article, PdfDocumentController pdfController, ArticleFeedBase initialMode);

    /**
     * Opens an article in the text reader over the router, read in the given feed (the default
     * feed when null), opened from mode.
     */
    public void openArticle(RouterFragment fragment, ReadingSource mode, Article article, ArticleFeedBase feed) {
        openArticleFragment(fragment, null, mode, false, false, article, null, feed);
    }

    /**
     * An article of a flow in the text reader over the router (the activity's main router when
     * null): in the language the reader picked (the article's own when null), opened from mode, as
     * a newspaper article of the text view or not, read in the flow's feed. The flow's open source
     * names where the reading started; the reader itself does not keep it.
     */
    public void openArticle(RouterFragment fragment, TranslationHolder.ArticleResult language, ReadingSource mode,
                            boolean isNewspaperMode, boolean sharePopup, Article article, String openSource,
                            ArticleFeedBase feed) {
        TranslationHolder.Translation translation = language != null ? new TranslationHolder.Translation(language.code) : null;
        openArticleFragment(fragment, translation, mode, isNewspaperMode, sharePopup, article, null, feed);
    }

    /** An article of a list (a collection's section) in the text reader, read in that list's feed. */
    public void openArticlePage(RouterFragment fragment, ReadingSource mode, Article article, ArticleFeedBase feed) {
        openArticle(fragment, mode, article, feed);
    }

    /** An article's details: the article pushed on the router. */
    public void openArticleDetailsPage(RouterFragment fragment, Article article) {
        openArticle(fragment, article);
    }

    /** An article opened from a flow's dialog: pushed on the dialog router. */
    public void openArticleDialog(RouterFragment fragment, Article article) {
        openArticle(fragment, article);
    }

    /** Back to the main activity (its task's start screen), from a reader that may not leave its issue. */
    public void openMain(Context context) {
        Intent intent = createMainIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        Activity activity = context == null ? null : ActivityAccessor.getActivity(context);
        if (activity != null) {
            activity.startActivity(intent);
        } else {
            this.context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    /** A home feed section's page (its articles) pushed on the router. */
    public void openSectionPage(RouterFragment fragment, HomeFeedSection section) {
        openSection(fragment, section);
    }

    /** A feed section (top news, readers' choice) on the flow router, its feed kept under containerId. */
    public void openFeedSection(FlowRouterFragment fragment, HomeFeedSection section, String containerId) {
        openSectionWithId(fragment, section, containerId);
    }

    /** The collection picked on the collections screen, with its profile. */
    public void openSelectedCollection(RouterFragment fragment, String cid, Collection collection, String profileId) {
        openCollectionItem(fragment, cid, collection, profileId);
    }

    /** The order screen of a publication's issue of the given date (its latest issue when null). */
    public void openIssueByDate(RouterFragment fragment, String cid, java.util.Date date) {
        String dateText = date == null ? null : new java.text.SimpleDateFormat("yyyyMMdd", java.util.Locale.US).format(date);
        navigate(fragment, buildIssueRoute(null, cid, dateText, false, null), -1);
    }

    /** The intent that opens the reader on a downloaded issue (or document), or the book reader on a book. */
    public Intent createReaderIntent(MyLibraryItem item) {
        if (item instanceof MyLibraryBookItem) {
            MyLibraryBookItem book = (MyLibraryBookItem) item;
            return new Intent(context, BookReaderActivity.class)
                    .putExtra(BookReaderActivity.EXTRA_TITLE, book.getTitle())
                    .putExtra(BookReaderActivity.EXTRA_CONTENT_ID, book.bookInfo == null ? null : book.bookInfo.getId());
        }
        return createIssueIntent(item);
    }

    /**
     * The route to the order screen of one issue: the publication's title and cid, the issue
     * date (yyyyMMdd), whether the issue downloads as soon as it is ordered, and the name of the
     * service to order it with. {@link #navigate(RouterFragment, Bundle, int)} opens it.
     */
    public static Bundle buildIssueRoute(String title, String cid, String date, boolean forceDownload, String serviceName) {
        Bundle route = new Bundle();
        route.putString("title", title);
        route.putString("new_order_cid", cid);
        route.putString("new_order_date", date);
        route.putBoolean("forceDownload", forceDownload);
        route.putString("service_name", serviceName);
        return route;
    }

    /**
     * Opens the order screen of the issue route (see buildIssueRoute) on the router; it hands its
     * result back under requestCode (-1: none). A null router shows nothing.
     */
    public void navigate(RouterFragment fragment, Bundle route, int requestCode) {
        if (fragment == null) {
            return;
        }
        Bundle args = route != null ? route : new Bundle();
        if (requestCode != -1) {
            args.putInt("requestForResult", requestCode);
        }
        OrderFragment order = new OrderFragment();
        order.setArguments(args);
        fragment.replaceFragment(order);
    }

    /** Back to the home screen, in the given mode (the default mode when null). */
    public void navigateToHome(RouterFragment fragment, String mode) {
        openHome(fragment, mode != null ? mode : HOME_MODE);
    }

    /**
     * Contact us: the user's mail app on a mail to the app's feedback address, from the screen's
     * activity, with the given text as its body (none: the user writes it); with details, the
     * app's and the device's details follow, as the feedback prompt sends them.
     */
    /**
     * Asks the user for their personal details (the account's personal-details dialog) on the
     * router, for the current service; nothing without a router.
     */
    public void showUserInfoRequest(RouterFragment router) {
        if (router == null) {
            return;
        }
        Bundle args = new Bundle();
        com.evsanor.android.core.Service service = serviceManager.getCurrentService();
        if (service != null) {
            args.putLong("preferred_service", service.id);
        }
        router.addFragment(fragmentFactory.createEditPersonalInfoDialog(args), null, transaction -> kotlin.Unit.INSTANCE);
    }

    public void openContactUs(RouterFragment fragment, String text, boolean withDetails) {
        Context context = fragment != null ? fragment.getActivity() : null;
        if (context == null) {
            context = getApplicationContext();
        }
        if (withDetails) {
            new feedback.FeedbackListener(context, text).onClick(null, 0);
        } else {
            feedback.FeedbackListenerKt.sendFeedback(context, text);
        }
    }

    /**
     * Opens sign-in from an activity (a payment screen's sign-in link) on its content router,
     * under the dialogs the caller closes; no result is waited for.
     */
    public void openLogin(Activity activity, Bundle params) {
        if (activity != null) {
            openAuthorization(ActivityAccessor.findContentRouter(activity), params);
        }
    }

    /** Opens sign-in with the navigation from a screen's context (a comments thread asking the reader to sign in). */
    public static void openLogin(LoginFlowFactory navigation, Context context) {
        navigation.openLogin(context == null ? null : ActivityAccessor.getActivity(context), null);
    }

    /** Sign-in from a payment screen's dialog, as openLogin(navigation, context). */
    public static void openSignIn(LoginFlowFactory navigation, Context context) {
        openLogin(navigation, context);
    }

    /** The route of an issue, as the reader's share names it; see buildIssueRoute. */
    public static Bundle createIssueBundle(String title, String cid, String date, boolean forceDownload, String serviceName) {
        return buildIssueRoute(title, cid, date, forceDownload, serviceName);
    }

    /** The activity behind a context (a view's or a fragment's), or null. */
    public static Activity getActivity(Context context) {
        return ActivityAccessor.getActivity(context);
    }

    /**
     * Pushes the publications list of a filter (a book's category, series or contributor) on the
     * router: haveIssues turns the regional lists on, onlyTitles asks for the premium titles only.
     * A null router shows nothing.
     */
    public static void openFilter(LoginFlowFactory navigation, RouterFragment fragment, com.evsanor.android.core.catalog.NewspaperFilter filter,
                                  boolean haveIssues, boolean onlyTitles) {
        if (fragment == null) {
            return;
        }
        Bundle args = new Bundle();
        args.putParcelable("filter", filter);
        args.putBoolean("haveIssues", haveIssues);
        args.putBoolean("onlyTitles", onlyTitles);
        PublicationsListFragment list = new PublicationsListFragment();
        list.setArguments(args);
        fragment.replaceFragment(list);
    }

    /** Tells the reader that a book of the library can no longer be opened. */
    public void notifyBookUnavailable() {
        Toast.makeText(context, R.string.book_unavailable, Toast.LENGTH_LONG).show();
    }

    /** The sign-in screen made for a dialog (tablets) or a router push (phones), see {@link DialogFactory}. */
    public DialogFactory getDialogFactory() {
        return fragmentFactory::createLogin;
    }

    /** Makes the sign-in screen with the given arguments ("requestForResult": the code it answers under). */
    public interface DialogFactory {
        BaseFragment createDialog(Bundle args);
    }

    /**
     * Opens the order screen for the issue of a get-issues answer (a GetIssuesResponse) on the
     * dialog router of the activity behind the context (an issue whose purchase the user confirmed
     * goes on to payment).
     */
    public void openIssues(Context context, Parcelable response) {
        openIssuesInRouter(ActivityAccessor.findDialogRouter(context), response, false);
    }

    /**
     * Opens the order screen for the issue of a get-issues answer on the given router;
     * notAllowBuyingSingleIssue hides the single-issue purchase. A null router shows nothing.
     */
    public void openIssuesInRouter(RouterFragment fragment, Parcelable response, boolean notAllowBuyingSingleIssue) {
        Bundle args = new Bundle();
        args.putParcelable("get_issues_result", response);
        args.putBoolean("not_allow_buying_single_issue", notAllowBuyingSingleIssue);
        showOrderScreen(fragment, args);
    }

    /** The home screen in its default mode: the home tab and the screens that lead home. */
    public void openHome(RouterFragment fragment) {
        openHome(fragment, HOME_MODE);
    }

    /** Back to the home screen in the given mode (the hotspot-expired notice leads there). */
    public void navigate(RouterFragment fragment, String mode) {
        openHome(fragment, mode);
    }

    /** The home tab: the home screen in its default mode. */
    public void navigateHome(RouterFragment fragment) {
        openHome(fragment, HOME_MODE);
    }

    /** The local store: the publications offered where the reader is (after signing in for it). */
    public abstract void openLocalStore(RouterFragment fragment);

    /** The local store tab: the local store on the router. */
    public void open(RouterFragment fragment) {
        openLocalStore(fragment);
    }

    /** The reader's bookmarks (after signing in for them). */
    public abstract void openBookmarks(RouterFragment fragment);

    /**
     * A sign-in opened from another screen succeeded: the sign-in screen closes, and the screen
     * that asked for it shows its content to the signed-in reader.
     */
    public void showAuthorizedContent(RouterFragment router, app.web.BaseFragment signInScreen) {
        if (signInScreen != null) {
            signInScreen.finish();
        } else if (router != null) {
            router.navigateBack();
        }
    }

    /** The library start screen: the same screen as the My Library tab. */
    public void openLibrary(RouterFragment fragment) {
        openMyLibrary(fragment);
    }

    /** The library start screen with the caller's arguments (none is passed yet). */
    public void openLibrary(RouterFragment fragment, Bundle args) {
        openLibrary(fragment);
    }

    /**
     * Pushes a book's details screen on the router (a book tapped in a list); args carries the
     * book's cid under "book_id". A null router shows nothing.
     */
    public void openBookDetails(RouterFragment fragment, Bundle args) {
        if (fragment != null) {
            BookDetailsFragment details = new BookDetailsFragment();
            details.setArguments(args);
            fragment.replaceFragment(details);
        }
    }

    /**
     * Asks for the location permission hotspots need (the onboarding's permissions step), through
     * the hotspot controller, on the activity behind the router, with the request code the order
     * screen asks it under. Without a router or its activity nothing is asked.
     */
    public void requestLocation(RouterFragment fragment) {
        FragmentActivity activity = fragment == null ? null : fragment.getActivity();
        if (activity != null) {
            ServiceLocator.getInstance().getMirovikController().requestLocation(activity, 22001, null);
        }
    }

    /** The catalog start screen: the publications hub on the router (nothing without one). */
    public void openCatalog(RouterFragment fragment) {
        if (fragment != null) {
            fragment.replaceFragmentWithTag(new app.publications3.PublicationsHubFragment());
        }
    }

    /**
     * The publications list of a filter the hub opens, pushed on the router; haveIssues as in
     * {@link #openFilter(LoginFlowFactory, RouterFragment, com.evsanor.android.core.catalog.NewspaperFilter, boolean, boolean)}.
     * The list opens without a search text (it takes none), whatever searchText is.
     */
    public void openFilter(RouterFragment fragment, com.evsanor.android.core.catalog.NewspaperFilter filter,
                           boolean haveIssues, String searchText) {
        openFilter(this, fragment, filter, haveIssues, false);
    }

    /**
     * The order screen of a publication the hub opens: its latest issue, or the issue of date
     * (yyyy-MM-dd), ordered with the service named serviceName (the order's own choice when
     * null); it answers under requestCode (-1: none). A null router shows nothing.
     */
    public void openNewspaperSearch(RouterFragment fragment, String cid, String serviceName, String date, int requestCode) {
        navigate(fragment, buildIssueRoute(null, cid, date, false, serviceName), requestCode);
    }

    /** The plans offered for a free trial (args: "is_long", "product_id"): the order screen with them. */
    public void openTrialDialog(RouterFragment fragment, Bundle args) {
        showOrderScreen(fragment, args);
    }

    /** The push notifications prompt, whose answer comes back under the "permissions" result. */
    public void requestPushPermission(RouterFragment fragment) {
        pushFragment(fragment);
    }

    /** The location permission hotspots need (see requestLocation). */
    public void requestLocationPermission(RouterFragment fragment) {
        requestLocation(fragment);
    }

    /**
     * Opens the place of a link, a notification or an action (a DeepLinkItem) from the main
     * activity: My Library or a publication's screen goes on the content router, over which no
     * modal screen is left open.
     */
    public void openDeepLink(RouterFragment router, RouterFragment dialogRouter, DeepLinkItem item) {
        if (item instanceof DeepLinkItem.MyLibrary) {
            if (dialogRouter != null) {
                dialogRouter.clearBackStack();
            }
            openLibrary(router);
        } else if (item instanceof DeepLinkItem.Publication) {
            // A publication link: its order screen, on the linked issue's date when given.
            DeepLinkItem.Publication publication = (DeepLinkItem.Publication) item;
            if (dialogRouter != null) {
                dialogRouter.clearBackStack();
            }
            navigate(router, buildIssueRoute(null, publication.getCid(), publication.getDate(), false, null), -1);
        }
    }

    /**
     * The sign-in of the main activity's migration notice: the content router of the activity
     * goes back to its first screen and sign-in opens over it.
     */
    public static void resetTo(LoginFlowFactory navigation, Activity activity) {
        RouterFragment router = ActivityAccessor.findContentRouter(activity);
        if (router != null) {
            router.popUntilRoot();
        }
        navigation.openAuthorizationFlow(router);
    }

    /**
     * Opens sign-in on the router with the given arguments; no result is waited for. A null
     * router shows nothing.
     */
    public void openAuthorization(RouterFragment fragment, Bundle params) {
        openAuthorization(fragment, params, -1);
    }

    /**
     * Opens sign-in on the router; the screen hands its result back under requestCode (-1: none).
     */
    public void openAuthorization(RouterFragment fragment, Bundle params, int requestCode) {
        showLoginDialog(fragment, params, requestCode);
    }

    /**
     * Opens sign-in on the router from a screen whose content needs a signed-in reader (a
     * comment, a collection): signUp opens its sign-up form, returnToPayment brings the reader
     * back to the payment screen afterwards; params are the screen's arguments (may be null). No
     * result is waited for.
     */
    public void openAuthorization(RouterFragment fragment, boolean signUp, boolean returnToPayment, Bundle params) {
        Bundle args = params != null ? params : new Bundle();
        if (returnToPayment) {
            args.putBoolean("return_to_payment", true);
        }
        if (signUp) {
            openRegistration(fragment, args, -1);
        } else {
            openAuthorization(fragment, args, -1);
        }
    }

    /**
     * Opens the sign-in screen in its sign-up form ("is_user_signing_up") on the router: creating
     * an account before a purchase or from the sign-in screen. The given arguments are kept (and
     * get the flag); the result comes back under requestCode (-1: none).
     */
    public void openRegistration(RouterFragment fragment, Bundle params, int requestCode) {
        Bundle args = params != null ? params : new Bundle();
        args.putBoolean("is_user_signing_up", true);
        showLoginDialog(fragment, args, requestCode);
    }

    /** The sign-up form, from the sign-in screen; see openRegistration. */
    public void showSignUp(RouterFragment fragment, Bundle params, int requestCode) {
        openRegistration(fragment, params, requestCode);
    }

    /** The sign-up form, from the onboarding's dialog (DialogClickHandler); see openRegistration. */
    public void showRegistration(RouterFragment fragment, Bundle params, int requestCode) {
        openRegistration(fragment, params, requestCode);
    }

    /** The sign-up form, from the payment screens; see openRegistration. */
    public void openSignUp(RouterFragment fragment, Bundle params, int requestCode) {
        openRegistration(fragment, params, requestCode);
    }

    /**
     * The purchase screen (the payment options) on the router with the given arguments; it hands
     * its result back to target under requestCode (-1: none). A null router shows nothing.
     */
    public void openPurchase(RouterFragment fragment, Bundle params, int requestCode, app.web.BaseFragment target) {
        Bundle args = params != null ? params : new Bundle();
        if (requestCode != -1) {
            args.putInt("requestForResult", requestCode);
        }
        app.payment.PaymentOptionsFragment screen = new app.payment.PaymentOptionsFragment();
        screen.setArguments(args);
        screen.setTargetBaseFragment(target);
        if (fragment != null) {
            fragment.addFragment(screen, null, app.services.ModalTransactionKt.getModalTransaction());
        }
    }

    /**
     * The subscription offers (the payment options screen) on the router, from the free-trial and
     * subscribe screens; returns the screen, whose result target the caller sets.
     */
    public app.payment.PaymentOptionsFragment showSubscriptions(RouterFragment fragment, Bundle params, int requestCode) {
        Bundle args = params != null ? params : new Bundle();
        if (requestCode != -1) {
            args.putInt("requestForResult", requestCode);
        }
        app.payment.PaymentOptionsFragment screen = new app.payment.PaymentOptionsFragment();
        screen.setArguments(args);
        if (fragment != null) {
            fragment.addFragment(screen, null, app.services.ModalTransactionKt.getModalTransaction());
        }
        return screen;
    }

    /**
     * Whether a screen can still be opened from the activity: it is there and neither finishing
     * nor destroyed.
     */
    protected final boolean isAvailable(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    /**
     * Whether a screen can still be opened on the fragment: it is added and its activity is
     * available.
     */
    protected final boolean isAvailable(Fragment fragment) {
        return fragment != null && fragment.isAdded() && isAvailable(fragment.getActivity());
    }

    protected final String fragmentKey(Fragment fragment) {
        return createHomeKey(fragment.getClass(), fragment.getArguments());
    }

    /**
     * Opens the configured login page in the browser instead of the app's own login. Without an
     * activity, or with no app to view the page, nothing opens.
     */
    /** Opens a page link outside the app (the inactive-subscription link of an order). */
    public void openUrl(Activity activity, String url) {
        openLink(activity, url);
    }

    protected final void openRedirect(Activity activity, String url) {
        openLink(activity, url);
    }

    /**
     * Opens a web link outside the app, in the app that views it (the browser): the reader's
     * "Url" page links and the configured login redirect. Without an activity or a link, or with
     * no app to view it, nothing opens.
     */
    public static void openLink(Activity activity, String url) {
        if (activity == null || url == null || url.isEmpty()) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            activity.startActivity(intent);
        } catch (android.content.ActivityNotFoundException e) {
            timber.log.Timber.e(e);
        }
    }

    /** The content router of the activity behind the context; see ActivityAccessor. */
    public static RouterFragment findRouterFragment(Context context) {
        return ActivityAccessor.getRouterFragment(context);
    }

    /** The router modal screens open on (the dialog router); see ActivityAccessor. */
    public static RouterFragment getRouter(Context context) {
        return ActivityAccessor.findDialogRouter(context);
    }

    /** The content router of the activity behind the context (the books screens open books on it); null without one. */
    public static RouterFragment getActivityAccessor(Context context) {
        return context == null ? null : ActivityAccessor.findContentRouter(context);
    }

    /** The books list's name for {@link #openFilter}: a filter's publications list on the router. */
    public static void openCatalog(LoginFlowFactory navigation, RouterFragment fragment,
                                   com.evsanor.android.core.catalog.NewspaperFilter filter,
                                   boolean haveIssues, boolean onlyTitles) {
        openFilter(navigation, fragment, filter, haveIssues, onlyTitles);
    }

    // Sharing, links and the screens the home, collection and book screens open.

    /** What a share of the article sends (see {@link #openShare(Activity, Bundle, int)}): its id, title and link. */
    public Bundle createShareBundle(Article article, Article.ShareInfo info) {
        Bundle args = new Bundle();
        args.putString("share_article_id", info != null ? info.id : article.getArticleId());
        args.putString("share_title", info != null ? info.title : null);
        args.putString("share_url", info != null ? info.url : null);
        return args;
    }

    /** A share of what the reader's page popup holds (an article, else only the share info). */
    public Bundle createShareBundle(Object shared, Article.ShareInfo info) {
        return createShareBundle(shared instanceof Article ? (Article) shared : null, info);
    }

    /** The page popup's share of an issue: the issue's route (createIssueBundle). */
    public Bundle createIssueShareBundle(String title, String cid, String date, boolean forceDownload, String serviceName) {
        return createIssueBundle(title, cid, date, forceDownload, serviceName);
    }

    /**
     * Opens an article from the page popup on the router of the context's screen (text and
     * fromTextView: what the popup was opened on, the listener: the comments' callback); a
     * context without a router opens nothing.
     */
    public void openArticle(Context context, Article article, String text, boolean fromTextView, Object listener) {
        RouterFragment router = ActivityAccessor.getRouterFragment(context);
        if (router != null && article != null) {
            openArticle(router, article);
        }
    }

    /**
     * Opens the system share sheet for a share bundle: an article's (createShareBundle: its title
     * and link) or an issue's route (createIssueBundle: the publication's title and the issue
     * date). The sheet answers nothing, so requestCode is not waited for.
     */
    public void openShare(Activity activity, Bundle args, int requestCode) {
        if (activity == null || args == null) {
            return;
        }
        String title;
        String text;
        if (args.containsKey("share_url")) {
            title = args.getString("share_title");
            text = args.getString("share_url");
            if (text == null) {
                text = title;
            }
        } else {
            title = args.getString("title");
            String date = args.getString("new_order_date");
            text = date == null ? title : title + " " + date;
        }
        if (text == null) {
            return;
        }
        ServiceLocator.getInstance().getShareController().launch(activity, title, text);
    }

    /** {@link #openShare(Activity, Bundle, int)} from the activity of a router (the page reader's flows). */
    public void openShare(RouterFragment router, Bundle args, int requestCode) {
        openShare(router == null ? null : router.getActivity(), args, requestCode);
    }

    /**
     * The article's actions from the page reader's action menu: its share (the anchor and the
     * listener are not needed by the share sheet).
     */
    public void openArticleActions(Activity activity, Article article, android.view.View anchor, boolean fromReader, Object listener) {
        if (article == null) {
            return;
        }
        openShare(activity, createShareBundle(article, article.getShareInfo()), -1);
    }

    /** Opens a link (a page's rich-media link) in the browser. */
    public void openBrowser(Activity activity, String url) {
        openUrl(activity, url);
    }

    /** Reads the services again (a book's state changed), so the screens show the current accounts. */
    public void refresh() {
        serviceManager.refresh();
    }

    /** The sign-in screen for an activity (the article tools' sign-in link). */
    public void startLogin(Activity activity) {
        openLogin(activity, new Bundle());
    }

    /**
     * Sign-in again for an account whose session is still valid (the account screen's link): the
     * sign-in screen opens as for a new sign-in, the session staying with the account.
     */
    public void startLogin(Activity activity, Object session) {
        startLogin(activity);
    }

    /**
     * Pushes the article flows (their root is the home feed) on the router with the given
     * arguments ("no_feed" …). A null router shows nothing.
     */
    public void openFeed(RouterFragment router, Bundle args) {
        if (router == null) {
            return;
        }
        FlowRouterFragment flows = new FlowRouterFragment();
        flows.setArguments(args);
        router.replaceFragment(flows);
    }

    /**
     * The search of a flow (its search bar) opens its results as a flow on its flow router; on any
     * other router there is none to open them on.
     */
    public boolean isSearchUnavailable(Context context, RouterFragment router) {
        return !(router instanceof FlowRouterFragment);
    }

    /**
     * An article's similar stories as their own flow, which the flow router opens for it: told to
     * the router when it is a flow router, otherwise to a flow router put on it once that has
     * started. A null router shows nothing.
     */
    public void openSimilarStories(RouterFragment router, Article article) {
        if (router instanceof FlowRouterFragment) {
            ((FlowRouterFragment) router).getRouterViewModel().getArticleListener().onOpenRalraRo(article);
        } else if (router != null) {
            FlowRouterFragment flows = new FlowRouterFragment();
            flows.getLifecycle().addObserver(new androidx.lifecycle.DefaultLifecycleObserver() {
                @Override
                public void onStart(androidx.lifecycle.LifecycleOwner owner) {
                    owner.getLifecycle().removeObserver(this);
                    flows.getRouterViewModel().getArticleListener().onOpenRalraRo(article);
                }
            });
            router.replaceFragment(flows);
        }
    }

    /** Pushes the collections screen (args: a collection, its profile, a cid; null: none) on the router. */
    public void openCollections(RouterFragment router, Bundle args) {
        if (router == null) {
            return;
        }
        app.collection.CollectionFragment collections = new app.collection.CollectionFragment();
        collections.setArguments(args != null ? args : new Bundle());
        router.replaceFragment(collections);
    }

    /**
     * The collection picker on the dialog router (args: COLLECTIONS_CID, COLLECTIONS,
     * COLLECTIONS_PROFILE_ID); the pick comes back under the "collections" result.
     */
    public void openCollectionsDialog(RouterFragment dialogRouter, Bundle args) {
        openCollections(dialogRouter, args);
    }

    /** Opens the article of a collection row in the flows (textView, radio: how); a null article opens nothing. */
    public void openArticleRoute(RouterFragment router, boolean textView, boolean radio, Article article) {
        if (router == null || article == null) {
            return;
        }
        openArticle(router, article);
    }

    /** The RSS channels of the home (args: CHANNEL_CIDS); the pick comes back under the "channels" result. */
    public void openRss(RouterFragment router, Bundle args) {
        pushByName(router, "app.ui.ChannelsFragment", args);
    }

    /** The RSS channels picker as the collections screen names it: openRss. */
    public void openChannels(RouterFragment router, Bundle args) {
        openRss(router, args);
    }

    /** The publications search from the home's search button. */
    public void openSearch(RouterFragment router) {
        pushByName(router, "app.publications.search2.PublicationsSearchFragment", new Bundle());
    }

    /** The push notifications prompt; its answer comes back under the "permissions" result. */
    public void pushFragment(RouterFragment router) {
        pushByName(router, "accounts.onboarding.PushNotificationsDialog", new Bundle());
    }

    /**
     * The publications picker (publications.ui.PublicationsFragment; args: MODE_KEY, e.g.
     * MODE_EDIT_PUBLICATIONS) pushed on the router; it answers under requestCode. Returns the
     * picker, or null when the app holds no picker screen or there is no router.
     */
    public BaseFragment show(RouterFragment router, Bundle args, int requestCode) {
        Bundle screenArgs = args != null ? args : new Bundle();
        screenArgs.putInt("requestForResult", requestCode);
        Fragment screen = pushByName(router, "publications.ui.PublicationsFragment", screenArgs);
        return screen instanceof BaseFragment ? (BaseFragment) screen : null;
    }

    /**
     * Pushes a screen that the navigation names by class (it is built by the router's fragment
     * factory, as a restored screen would be); a screen class the app does not hold opens nothing
     * (null). Returns the screen pushed.
     */
    protected final Fragment pushByName(RouterFragment router, String className, Bundle args) {
        if (router == null || !router.isAdded()) {
            return null;
        }
        try {
            Fragment screen = router.getChildFragmentManager().getFragmentFactory()
                    .instantiate(router.requireContext().getClassLoader(), className);
            screen.setArguments(args);
            router.addFragment(screen, null, transaction -> kotlin.Unit.INSTANCE);
            return screen;
        } catch (Fragment.InstantiationException e) {
            timber.log.Timber.e(e, "No screen %s", className);
            return null;
        }
    }

    /**
     * Resolves the activity behind a context: the context itself when it is one, else the first
     * activity down its chain of wrapped base contexts (a themed view context, a dialog's
     * context …). Null when the chain holds no activity (the application context, a service).
     * The names are the ones callers use; they all resolve the same way.
     */
    public static class ActivityAccessor {

        public static Activity getActivity(Context context) {
            Context current = context;
            while (current instanceof ContextWrapper) {
                if (current instanceof Activity) {
                    return (Activity) current;
                }
                Context base = ((ContextWrapper) current).getBaseContext();
                if (base == current) {
                    break;
                }
                current = base;
            }
            return null;
        }

        public static Activity findActivity(Context context) {
            return getActivity(context);
        }

        public static Activity from(Context context) {
            return getActivity(context);
        }

        public static Activity fromContext(Context context) {
            return getActivity(context);
        }

        /**
         * The activity to fall back on when the context is not one: the host of the fragment the
         * context belongs to is not known here, so the activity is looked up on the application
         * context's chain the same way (null when there is none).
         */
        public static Activity fromFallback(Context context) {
            return context == null ? null : getActivity(context.getApplicationContext());
        }

        /**
         * The content router (the tab bar's screens) of the activity behind the context; null
         * when that activity hosts no routers or has not set them up.
         */
        public static RouterFragment getRouterFragment(Context context) {
            Activity activity = getActivity(context);
            if (activity instanceof RouterHost) {
                BaseFragment router = ((RouterHost) activity).getRouterFragment();
                if (router instanceof RouterFragment) {
                    return (RouterFragment) router;
                }
            }
            return null;
        }

        public static RouterFragment findRouterFragment(Context context) {
            return getRouterFragment(context);
        }

        /** The main router of the activity behind the context (the order dialogs go home on it). */
        public static RouterFragment create(Context context) {
            return getRouterFragment(context);
        }

        public static RouterFragment findContentRouter(Context context) {
            return getRouterFragment(context);
        }

        /** The content router of the activity behind the context (book details open books on it). */
        public static RouterFragment routerFor(Context context) {
            return getRouterFragment(context);
        }

        public static RouterFragment getMainRouterFragment(Context context) {
            return getRouterFragment(context);
        }

        /**
         * The dialog router (modal screens: sign-in, sign-up, purchase) of the activity behind the
         * context; null when that activity hosts no routers or has not set them up.
         */
        public static RouterFragment findDialogRouter(Context context) {
            Activity activity = getActivity(context);
            if (activity instanceof RouterHost) {
                BaseFragment router = ((RouterHost) activity).getDialogRouterFragment();
                if (router instanceof RouterFragment) {
                    return (RouterFragment) router;
                }
            }
            return null;
        }

        /** The router modal screens are opened on: the dialog router. */
        public static RouterFragment getRouter(Context context) {
            return findDialogRouter(context);
        }

        /** The activity that hosts the screen shown in this context. */
        public static Activity getHostActivity(Context context) {
            return getActivity(context);
        }

        /** The activity sign-in is started from. */
        public static Activity getAccessor(Context context) {
            return getActivity(context);
        }
    }

    /** The same lookup as {@link ActivityAccessor#findActivity}. */
    public static class ContextUtils {

        public static Activity findActivity(Context context) {
            return ActivityAccessor.getActivity(context);
        }
    }

    /** Leaves the app from activity (the order dialog's Exit): its task's screens are finished. */
    public void exit(Activity activity) {
        activity.finishAffinity();
    }
}
