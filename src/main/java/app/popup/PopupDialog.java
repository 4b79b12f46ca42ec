/*
 * Hosts a local HTML page, popups.html from the storage root, in a full-screen translucent dialog
 * and links it to native code both ways. The page calls in through JsBridge, registered as
 * "jwindow". Native code answers by evaluating TextViewAPI calls through runJavaScript, which
 * posts each call to the main thread. The page's "init" command sends device and app parameters,
 * and its "ready" command sends issue data and then runs updateOnlineState. The loaded flag stays
 * false until updateOnlineState finishes, and the show methods poll every 250 ms until it turns
 * true. A reachability subscription picks a new service when the service set changes, and destroy
 * tears down the subscriptions, the bridge and the page in that order.
 */
package app.popup;

import app.accounts.AccountProvider;
import app.dialogs.ActionSheetDialog;
import app.catalog.PreloadData;
import app.catalog2.Language;
import app.catalog3.ProviderRegistry;
import app.common.ItemHolder;
import device.DeviceInfo;
import app.di.ServiceLocator;
import app.home.HomeAction;
import app.reading.Issue;
import app.dradavo.MyLibraryItem;
import logging.Logger;
import app.navigation.NavigationAction;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import app.search.SearchQuery;
import app.elnolia.ElnoLiaActionsConfig;
import app.elnolia.ElnoLiaHost;
import elnolia.ElnoLiaListener;
import app.threading.MainThread;
import app.ui2.NetworkUtils;
import app.ui2.ThreadPoolHelper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonElement;
import com.nacion2.xalokpaper2.R;
import com.evsanor.android.core.Service;
import com.evsanor.android.core.catalog.Publication;
import com.evsanor.android.core.net.AuthService;
import com.evsanor.android.search.SearchView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

import app.ui2.ServiceReachability.ReachabilityListener;
import app.ui2.ThreadPoolHelper.CancellableRunnable;

/**
 * Dialog that hosts the HTML popups in a web view.
 */

public final class PopupDialog extends Dialog implements ReachabilityListener, ElnoLiaHost {

    public static final int NO_VALUE = 0;

    /**
     * Written by the worker thread in updateOnlineState and read on the main thread by the show
     * methods, hence volatile. It turns true once updateOnlineState reports a state, whether
     * offline or online.
     */
    public volatile boolean loaded;
    /**
     * Stays true until the first show(). Of the show methods, only showMiroVikDialog checks it, so
     * that method never reopens the dialog after it has been shown once.
     */
    public boolean pendingShow = true;
    /**
     * Makes the HideAllDialogs script and onDismiss run once per show; show() clears it again.
     */
    public boolean dismissed;

    /**
     * Holds the reachability subscription and any external-auth disposables, so destroy can cancel
     * all of them at once.
     */
    public final CompositeDisposable subscriptions = new CompositeDisposable();

    public final Activity activity;
    public final WebView webView;

    /**
     * May be null. In that case "init" reports SFisDisabled as 1 and sendIssueInit sends only an
     * empty ActionsConfig.
     */
    public final MyLibraryItem issue;
    /**
     * Not final, because accept can swap it for another service or set it to null when the current
     * one is removed.
     */
    public Service service;
    public final ElnoLiaActionsConfig initConfig;

    /**
     * Most page commands reach native code only through this listener; while it is null, those
     * commands are silently dropped.
     */
    public ElnoLiaListener pageListener;
    /**
     * Created on the first showProgress call and never cleared in this class, so later waits reuse
     * it rather than stacking new dialogs.
     */
    public ProgressDialog progressDialog;
    public SearchView searchView;
    public SearchQuery advSearch;
    public ProviderRegistry providers;


    /**
     * The bridge and the web client are attached before loadUrl, so the page can call jwindow as
     * soon as its script runs.
     */
    @SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
    public PopupDialog(Activity activity, MyLibraryItem issue, Service service) {
        super(activity, android.R.style.Theme_Translucent_NoTitleBar);
        this.issue = issue;
        this.service = service;
        this.activity = activity;

        // Computed once from the initial service and issue, then sent to the page when it reports
        // "ready".
        initConfig = ElnoLiaActionsConfig.forPublication(service, issue);

        webView = new WebView(activity);
        webView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setContentView(webView);
        // fully transparent white
        webView.setBackgroundColor(0x00FFFFFF);

        WebSettings webSettings = webView.getSettings();
        // The page is scripted and loaded from a file URL, so JavaScript, DOM storage and file
        // access are switched on for it.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowUniversalAccessFromFileURLs(true);

        // The page and several injected scripts (jwindow.share, jwindow.getResults) call in under
        // this name, and destroy removes the bridge by the same name.
        webView.addJavascriptInterface(new JsBridge(), "jwindow");

        webView.setWebViewClient(new PopupWebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // mailto links go to an email app through ACTION_SENDTO. If no app can handle
                // them, the error is only logged, and returning true keeps the WebView from
                // loading the link either way.
                if (url.startsWith("mailto:")) {
                    Intent share = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    try {
                        activity.startActivity(share);
                    } catch (ActivityNotFoundException ex) {
                        Logger.report(ex);
                    }
                    return true;
                }
                // Both http and https links match this check. They ask for confirmation first, and
                // Yes opens the link through OpenExternalLinkListener, which receives this client
                // and therefore, through its popup field, the dialog.
                if (url.startsWith("http")) {
                    if (activity != null) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.Theme_Info_Dialog_Alert);
                        builder.setTitle(R.string.app_name);

                        String message = activity.getString(R.string.navigate_external_link, url);

                        builder.setMessage(message);
                        builder.setNegativeButton(R.string.btn_no, new DismissClickListener());
                        builder.setPositiveButton(R.string.btn_yes, new OpenExternalLinkListener(this, url));
                        builder.show();
                        return true;
                    }
                }
                // Any other scheme, and web links when there is no activity, get the default
                // WebViewClient handling.
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // Returning null lets the WebView fetch every request itself.
                return null;
            }
        });

        webView.setWebChromeClient(new FileChooserClient(activity));



        File f = new File(ItemHolder.storage.getRoot(), "popups.html");
        String filePath = f.getAbsolutePath();
        webView.loadUrl("file://" + (filePath.startsWith("/") ? "" : "/") + filePath + (filePath.endsWith("popups.html") ? "?systemName=Android" : ""));

        // From here on, accept runs whenever the reachability service publishes a new list.
        subscriptions.add(ServiceLocator.getInstance().getServiceReachability().subscribe(this));
    }

    @Override
    public void setVisible(boolean visible) {
        // ignore
    }

    @Override
    public void accept(List value) {
        List<Service> services = (List<Service>) value;
        Service oldService = null;
        if (!ServiceLocator.getInstance().getServiceManager().getServices().contains(this.service)) {
            this.service = null;
        }
        Service curService = this.service;
        try {
            oldService = curService;
            ArrayList<Service> original = ServiceLocator.getInstance().getServiceReachability().getServices(false);
            if (original.contains(this.service)) {
                return;
            }
            Service deviceAtoken = ServiceLocator.getInstance().getServiceManager().getActiveService();
            if (deviceAtoken != null) {
                this.service = deviceAtoken;
                return;
            }
            ArrayList<Service> services1 = new ArrayList<>(ServiceLocator.getInstance().getServiceManager().getServices());
            if (services1.size() == 1) {
                this.service = services1.get(0);
            } else if (original.size() > 0) {
                this.service = original.get(0);
            }
        } finally {
            curService = this.service;
            if (oldService != curService && curService != null) {
                String IsDeviceAccount = (curService.isDeviceAccount() ? "1" : "0");
                runJavaScript("TextViewAPI.Parameters({ IsDeviceAccount:" + IsDeviceAccount + "})");
                updateOnlineState(false);
            }
        }
    }

    @Override
    public ElnoLiaActionsConfig getConfig() {
        return initConfig;
    }

    @Override
    public void attachTo(View view) {
    }

    public void destroy() {
        // Subscriptions are disposed first so that no reachability or auth callback can inject
        // script after teardown starts. Each step's failure is only logged, so dismiss is still
        // reached.
        WebView webview = webView;
        subscriptions.dispose();
        try {
            webview.removeJavascriptInterface("jwindow");
        } catch (Throwable e) {
            Logger.report(e);
        }
        try {
            webview.loadUrl("about:blank");
        } catch (Throwable e) {
            Logger.report(e);
        }
        dismiss();
    }


    @Override
    public void dismiss() {
        super.dismiss();
        if (!dismissed) {
            dismissed = true;
            runJavaScript("TextViewAPI.HideAllDialogs()");
            if (pageListener != null) {
                pageListener.onDismiss();
            }
        }
    }

    /**
     * The cancel listener is attached after show(), and only when the dialog is first created.
     */
    public void showProgress() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(activity);
            progressDialog.setMessage(ServiceLocator.getInstance().appContext.getResources().getString(R.string.dlg_processing));
            progressDialog.show();
            progressDialog.setOnCancelListener(new DismissOnCancelListener(this));
        }
    }

    /**
     * Posting to the main handler lets this be called from bridge and worker threads alike. It
     * does nothing once the activity is finishing. Only the text before the first '(' is logged;
     * for example, "TextViewAPI.SetOnlineState({...})" logs as
     * "runJavaScript:TextViewAPI.SetOnlineState".
     */
    public void runJavaScript(String javascript) {
        if (activity.isFinishing()) {
            return;
        }
        // only the called function is logged, the arguments may carry tickets or tokens
        int argsStart = javascript.indexOf('(');
        String message = "runJavaScript:" + (argsStart >= 0 ? javascript.substring(0, argsStart) : javascript);
        Logger.tree.tag(PopupDialog.class.getSimpleName());
        Logger.tree.log(message);
        MainThread.prepare();
        MainThread.handler.post(new EvaluateJsRunnable(this, javascript));
    }

    /**
     * Waits 500 ms and then goes through runJavaScript, so the finishing check happens both before
     * and after the delay.
     */
    public void runJavaScriptDelayed(final String javascript) {
        if (activity.isFinishing()) {
            return;
        }
        MainThread.prepare();
        MainThread.handler.postDelayed(new Runnable() {
            public void run() {
                runJavaScript(javascript);
            }
        }, 500);
    }

    /**
     * Until loaded, it shows the progress dialog unless jsOnly is set and posts
     * BooleanCallRunnable with the same flag after 250 ms.
     */
    public void showMiroVikDialog(final boolean jsOnly) {
        if (!loaded) {
            if (!jsOnly) {
                showProgress();
            }
            MainThread.prepare();
            MainThread.handler.postDelayed(new BooleanCallRunnable(this, jsOnly), 250);
            return;
        }
        // The dialog is opened with its web view invisible; this method does not make the web view
        // visible again.
        if (pendingShow && !isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }

        // The online state is refreshed before the page runs its check, and that check is delayed
        // by 500 ms.
        updateOnlineState(false);

        runJavaScriptDelayed("TextViewAPI.FullCheckMiroVikDialog()");
    }

    public void showInvalidSubscriptionDialog(final String message) {
        // Waits like showMiroVikDialog, but always shows progress, and it reopens the dialog
        // whether or not it was shown before.
        if (!loaded) {
            showProgress();
            MainThread.prepare();
            MainThread.handler.postDelayed(new StringCallRunnable(this, message), 250);
            return;
        }
        if (!isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }

        updateOnlineState(false);

        // JSONObject.quote turns the message into a JS string literal; a null message arrives as
        // the text "null".
        runJavaScript("TextViewAPI.showInvalidSubscriptionDialog(" + JSONObject.quote(String.valueOf(message)) + ")");
    }

    public void showAdvSearchDialog(final String query) {
        // Uses the same 250 ms wait, this time reposting the query through LoadUrlRunnable.
        if (!loaded) {
            showProgress();
            MainThread.prepare();
            MainThread.handler.postDelayed(new LoadUrlRunnable(this, query), 250);
            return;
        }
        if (!isShowing() && !activity.isFinishing()) {
            show();
            webView.setVisibility(View.INVISIBLE);
        }

        updateOnlineState(false);

        // The query is kept in advSearch, and its JSON form is inserted directly as the object
        // literal argument.
        advSearch = new SearchQuery(query);
        String params = advSearch.json.toString();
        runJavaScriptDelayed("TextViewAPI.ShowAdvSearchDialog(" + params + ")");
    }


    public void sendIssueInit(ElnoLiaActionsConfig config) {
        // putOpt skips null values, so missing issue fields are simply absent from the object.
        // language and smartVersion are sent only when articleList is set. If building the object
        // fails, the error is logged and the config is still sent.
        if (issue != null) {
            try {
                JSONObject injectionJson = new JSONObject();
                injectionJson.putOpt("id", issue.getIssueCode());
                injectionJson.putOpt("mid", issue.getCreatedAt());
                // The page receives this flag as the number 1 or 0.
                injectionJson.putOpt("isRadioAvailable", issue.isRadioSupported() ? 1 : 0);
                if (issue.articleList != null) {
                    injectionJson.putOpt("language", issue.getIssueKey().language);
                    injectionJson.putOpt("smartVersion", issue.getIssueKey().getSmartVersion());
                }
                injectionJson.putOpt("title", issue.getTitle());
                runJavaScript("TextViewAPI.InitIssue(" + injectionJson.toString() + ")");
            } catch (JSONException e) {
                Logger.report(e);
            }

            // The config's string form is evaluated as script exactly as it is.
            runJavaScript(config.toString());
        } else {
            // The "ready" command calls this only when issue is set, so this branch is reached
            // only from other callers.
            runJavaScript("TextViewAPI.ActionsConfig({})");
        }
    }


    public void updateOnlineState(final boolean force) {
        // Offline is decided on the calling thread, which reports it and sets loaded at once; no
        // ticket is fetched.
        if (!NetworkUtils.isInternetConnected() || ServiceLocator.getInstance().getAppConfig().connection.forceOffline) {
            runJavaScript("TextViewAPI.SetOnlineState({state:'offline'})");
            loaded = true;
            return;
        }

        // Ticket and preload lookups run on the shared pool, with force passed through to both. If
        // the activity is already finishing, the task returns before the try block, so loaded
        // stays unchanged.
        ThreadPoolHelper.COMMON.execute(
                new CancellableRunnable() {
                    @Override
                    public void run() {
                        if (activity.isFinishing()) {
                            return;
                        }
                        try {
                            String ticket = AuthService.getTicket(service, force);
                            JsonElement preload = PreloadData.load(service, force);

                            // An empty ticket means offline. Otherwise the page receives, for
                            // example, {"state":"online","localserver":...,"ticket":...}, plus
                            // "preload" when preload data was found.
                            if (!TextUtils.isEmpty(ticket)) {
                                JSONObject injectionJson = new JSONObject();
                                try {
                                    injectionJson.putOpt("state", "online");
                                    injectionJson.putOpt("localserver", service.localServer);
                                    injectionJson.putOpt("ticket", ticket);

                                    if (preload != null) {
                                        injectionJson.putOpt("preload", preload);
                                    }

                                    runJavaScript("TextViewAPI.SetOnlineState(" + injectionJson.toString() + ")");
                                } catch (JSONException e) {
                                    Logger.report(e);
                                }
                            } else {
                                runJavaScript("TextViewAPI.SetOnlineState({ state:'offline'})");
                            }
                        } catch (Throwable e) {
                            Logger.report(e);
                            runJavaScript("TextViewAPI.SetOnlineState({ state:'offline'})");
                        } finally {
                            // Set in finally, so waiting show calls proceed after success and
                            // after failure alike.
                            loaded = true;
                        }
                    }

                }
        );
    }


    @Override
    public void show() {
        // Clearing both flags after super.show() lets showMiroVikDialog skip later opens and lets
        // the next dismiss notify again.
        super.show();
        pendingShow = false;
        dismissed = false;
    }

    /** The popup page's web client: links it opens outside the app go through its popup. */
    public class PopupWebViewClient extends WebViewClient {
        public final PopupDialog popup = PopupDialog.this;
    }

    /**
     * Page script calls these methods on the WebView's JavaScript thread rather than the main
     * thread, so most UI work is posted to the main handler.
     */
    public final class JsBridge {

        public PopupDialog getOuter() {
            return PopupDialog.this;
        }

        @JavascriptInterface
        public void share(String type, String params) {

        }

        @JavascriptInterface
        public void getResults(final String action, final String data) {

            if (pageListener != null) {
                MainThread.prepare();
                MainThread.handler.post(new ResultsRunnable(this, action, data));
            }
        }

        @JavascriptInterface
        public void call(String iftUrl) {
            String message = "requestFromHtmlView " + iftUrl;
            Logger.tree.tag(PopupDialog.class.getSimpleName());
            Logger.tree.log(message);
            if (iftUrl.startsWith("http://") || iftUrl.startsWith("https://")) {
                MainThread.prepare();
                MainThread.handler.post(new AuthDialogTask(this, iftUrl));
                return;
            }
            HashMap<String, String> params = UrlParams.parse(iftUrl);
            String cmd = params.remove("cmd");

            if (cmd.equalsIgnoreCase("modalSet")) {
                MainThread.prepare();
                MainThread.handler.post(new ModalShowRunnable(this));
            } else if (cmd.equalsIgnoreCase("modalReset")) {
                if (!activity.isFinishing()) {
                    MainThread.prepare();
                    // Dismisses on the main thread, unless the activity is already finishing.
                    MainThread.handler.post(PopupDialog.this::dismiss);
                }
            } else if (cmd.equalsIgnoreCase("init")) {
                // Values are placed between single quotes in an object literal. deviceType is
                // "Tablet" when DeviceInfo.screenSize is above 3, and debug is always '0'.
                String systemName = "Android";
                String modelName = Build.MODEL;
                String deviceType = (DeviceInfo.screenSize > 3 ? "Tablet" : "Phone");

                // deviceName is given Build.DISPLAY and manufacturer is given Build.MANUFACTURER.
                String manufacture = Build.DISPLAY;
                String version = Build.VERSION.RELEASE;
                String brand = Build.MANUFACTURER;
                String css = ServiceLocator.getInstance().appContext.getString(R.string.smart_flow_custom_css);
                // Joins the normalized language code and the lowercased country with '-'; for
                // example, language "en" and country "US" give "en-us" if normalizeCode leaves
                // "en" unchanged.
                String uiLanguage = Language.normalizeCode(Locale.getDefault().getLanguage()) + "-" + Locale.getDefault().getCountry().toLowerCase();
                StringBuilder sb = new StringBuilder(1024);
                sb.append("{systemName:'");
                sb.append(systemName);
                sb.append("', deviceModel:'");
                sb.append(modelName);
                sb.append("', deviceType:'");
                sb.append(deviceType);
                sb.append("', deviceName:'");
                sb.append(manufacture);
                sb.append("', osVer:'");
                sb.append(version);
                sb.append("', manufacturer:'");
                sb.append(brand);
                sb.append("', debug:'");
                sb.append(0);
                sb.append("', applycss:'");
                sb.append(css);
                sb.append("', uiLanguage:'");
                sb.append(uiLanguage);
                sb.append("' }");

                runJavaScript("TextViewAPI.Init(" + sb.toString() + ")");
                runJavaScript("TextViewAPI.SetUrlsProvider({serviceUrl:'" + ItemHolder.urls.getServiceUrl(service) + "'})");
                // A null service counts as a device account.
                String IsDeviceAccount = (service == null || service.isDeviceAccount()) ? "1" : "0";
                // SFisDisabled is "0" only when smart flow is enabled in settings and the issue
                // exists and is neither hidden nor smartFlowRestricted; every other case sends
                // "1".
                String SFisDisabled = ("1");
                if (ServiceLocator.getInstance().getUserSettings().isSmartFlowEnabled()) {
                    if (issue != null) {
                        if (issue.isHidden() || issue.smartFlowRestricted) {
                            SFisDisabled = ("1");
                        } else {
                            SFisDisabled = ("0");
                        }
                    }
                }

                runJavaScript("TextViewAPI.Parameters({ IsDeviceAccount:" + IsDeviceAccount + ", noEventStream:1, SFisDisabled:" + SFisDisabled + ", enableOpinions:0"
                        + ", allowDeviceAccountSharing: 0})");
                runJavaScript("TextViewAPI.contextMenuOverride('share')");
                runJavaScript("TextViewAPI.ActionsConfig({config: {native: {sharing: {email: true, facebook:true, twitter:true}}}})");


                // Each provider id is registered with the page; "externalAuthentication" later
                // looks providers up again by these ids.
                for (AccountProvider provider : ServiceLocator.getInstance().getPushManager().getProviders().values()) {
                    runJavaScript("TextViewAPI.registerExternalAuthentication('" + provider.getId() + "')");
                }


            } else if (cmd.equalsIgnoreCase("ready")) {
                // Sends the issue data first. updateOnlineState then sets loaded, which releases
                // any show call still waiting.
                if (issue != null) {
                    sendIssueInit(initConfig);
                }
                updateOnlineState(false);
            } else if (cmd.equalsIgnoreCase("updateOnlineState")) {
                // The page asks for a forced refresh, so the ticket and preload data are fetched
                // with force set to true.
                updateOnlineState(true);
            } else if (cmd.equalsIgnoreCase("share") || cmd.startsWith("share.")) {
                // With tokens, the page is asked to call jwindow.share with the channel and its
                // waiting data; for example, cmd "share.email" passes "email" and plain "share"
                // passes "share". Without tokens, the command is posted even when pageListener is
                // null.
                if (params.containsKey("tokens")) {
                    runJavaScript("jwindow.share(" + JSONObject.quote(cmd.replace("share.", "")) + ",TextViewAPI.getWaitingData(" + JSONObject.quote(String.valueOf(params.get("tokens"))) + "))");
                } else {
                    MainThread.prepare();
                    MainThread.handler.post(new PageCommandRunnable(this, "share"));
                }
            } else if (cmd.equalsIgnoreCase("listen")) {
                if (pageListener != null) {
                    MainThread.prepare();
                    MainThread.handler.post(new PageCommandRunnable(this, "listen"));
                }
            } else if (cmd.equalsIgnoreCase("print")) {
                // nothing to do for print
            } else if (cmd.equalsIgnoreCase("textview")) {
                if (pageListener != null) {
                    MainThread.prepare();
                    MainThread.handler.post(new OpenTextViewRunnable(this));
                }
            } else if (cmd.equalsIgnoreCase("pageview")) {
                if (params.containsKey("artid") || params.containsKey("issueid")) {
                    String articleId = params.get("artid");
                    String issueId = params.get("issueid");
                    String pageNumber = params.get("page");
                    String listIndex = params.get("listIndex");

                    // Handled here only when issueid names an issue other than the current one.
                    // The first four characters are used as cid, so issueid must be at least four
                    // characters long. An absent or matching issueid falls through to HomeAction
                    // below.
                    if (!TextUtils.isEmpty(issueId) && (issue == null || !issue.getIssueCode().equals(issueId))) {
                        String cid = issueId.substring(0, 4);
                        Publication publication = ServiceLocator.getInstance().getCatalog().findPublication(null, cid);
                        if (!TextUtils.isEmpty(listIndex) && publication != null) {
                            // listIndex must parse as an integer, and it is tracked only when the
                            // publication is found.
                            ServiceLocator.getInstance().shareHelper.trackListIndex(Integer.parseInt(listIndex), publication.getResolvedCid());
                        }

                        MyLibraryItem myLibraryItem = ServiceLocator.getInstance().getMyLibrary().findItem(issueId);
                        // open the issue directly if it is in the library
                        if (myLibraryItem != null) {
                            // This branch starts the reader right on the bridge thread and returns
                            // without posting anything.
                            Intent readerIntent = ServiceLocator.getInstance().getReaderNavigator().createReaderIntent(myLibraryItem);
                            readerIntent.putExtra("article_id", articleId);
                            readerIntent.putExtra("page_number", pageNumber);
                            activity.startActivity(readerIntent);
                            return;
                        }

                        String date = null;
                        // Only an id longer than the four-character cid can carry a date.
                        // Locale.US keeps the yyyy-MM-dd digits ASCII whatever the default locale,
                        // and date stays null when parsing fails.
                        if (issueId.length() > 4) {
                            Date issueDate = Issue.parseDate(issueId);
                            if (issueDate != null)
                                date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(issueDate);
                        }

                        String finalDate = date;
                        MainThread.prepare();
                        MainThread.handler.post(new PublicationLogger(this, cid, finalDate));
                        return;
                    }
                }

                if (pageListener != null) {
                    MainThread.prepare();
                    MainThread.handler.post(new HomeAction(1, this));
                }
            } else if (cmd.equalsIgnoreCase("showCatalog")) {
                MainThread.prepare();
                MainThread.handler.post(new NavigationAction(2, this));
            } else if (cmd.equalsIgnoreCase("startSearch")) {
                // Hands the page's waiting data back through jwindow.getResults. When tokens is
                // missing, the page receives the literal string "null".
                runJavaScript("jwindow.getResults('startSearch', TextViewAPI.getWaitingData(" + JSONObject.quote(String.valueOf(params.get("tokens"))) + "))");
            } else if (cmd.equalsIgnoreCase("bookmarked")) {
                if (params.containsKey("artid")) {
                    MainThread.prepare();
                    MainThread.handler.post(new PopupHost(this, params));
                }
            } else if (cmd.equals("signIn")) {
                MainThread.prepare();
                MainThread.handler.post(new SyncServiceImpl(this));
            } else if (cmd.equals("showUserProfileView")) {
                runJavaScript("jwindow.getResults('showUserProfileView', TextViewAPI.getWaitingData(" + JSONObject.quote(String.valueOf(params.get("tokens"))) + "))");
            } else if (cmd.equals("hotzonestatuschanged")) {
                // status must parse as an integer. The manager refreshes only when the page's
                // status differs from the manager's own.
                if (ServiceLocator.getInstance().getMiroVikManager().state.status != Integer.parseInt(params.get("status"))) {
                    ServiceLocator.getInstance().getMiroVikManager().refresh(false);
                }
            } else if (cmd.equals("articleCommentsCountUpdate")) {
                if (pageListener != null) {
                    MainThread.prepare();
                    MainThread.handler.post(new ArticleViewModel(this, params));
                }
            } else if (cmd.equals("externalAuthentication")) {
                // The provider is looked up among the "manageAccount" providers by the page's id.
                // The two branches differ only in the signup flag: a received token is passed to
                // processExternalAuth as a quoted string, and an error calls it with no argument.
                String provider = params.get("provider");
                providers = ServiceLocator.getInstance().getPushManager();
                AccountProvider accountProvider = providers.getProviders("manageAccount").get(provider);

                boolean signup = "signup".equals(params.get("authtype"));
                if (signup) {
                    Disposable cancellable = accountProvider.authorize(activity,
                            service, true, null, new AccountProvider.AccountProviderCallback() {

                                @Override
                                public void onError(String errorMessage) {
                                    runJavaScript("TextViewAPI.processExternalAuth()");

                                }

                                @Override
                                public void onAuthKeyReceived(final String accessToken, boolean showProgress) {
                                    runJavaScript("TextViewAPI.processExternalAuth(" + JSONObject.quote(String.valueOf(accessToken)) + ")");

                                }
                            });

                    // Registering the disposable lets destroy cancel an authorization that is
                    // still in progress.
                    if (cancellable != null) {
                        subscriptions.add(cancellable);
                    }
                } else {
                    Disposable cancellable = accountProvider.authorize(activity,
                            service, false, null, new AccountProvider.AccountProviderCallback() {

                                @Override
                                public void onError(String errorMessage) {
                                    runJavaScript("TextViewAPI.processExternalAuth()");

                                }

                                @Override
                                public void onAuthKeyReceived(final String accessToken, boolean showProgress) {
                                    runJavaScript("TextViewAPI.processExternalAuth(" + JSONObject.quote(String.valueOf(accessToken)) + ")");

                                }
                            });

                    if (cancellable != null) {
                        subscriptions.add(cancellable);
                    }
                }
            } else if (cmd.equals("showAccount")) {
                MainThread.prepare();
                // Posted on the main thread with PopupNavigation.ACCOUNT and no further argument.
                MainThread.handler.post(new PopupNavigation(PopupDialog.this, PopupNavigation.ACCOUNT, null));
            } else if (cmd.equals("openUrlInExternalBrowser")) {
                try {
                    Intent browserIntent = new Intent(Intent.ACTION_VIEW);
                    // Opens the url parameter in a browser; if no app can handle it, the error is
                    // only logged.
                    browserIntent.setData(Uri.parse(params.get("url")));
                    activity.startActivity(browserIntent);
                } catch (ActivityNotFoundException ex) {
                    Logger.report(ex);
                }

            } else if (cmd.equals("pagesetupdated")) {
                if (pageListener != null) {
                    // Unlike most other commands, this one calls the listener directly on the
                    // bridge thread.
                    pageListener.onPageSetUpdated();
                }
            } else if (cmd.equals("documentview")) {
                if (params.containsKey("documentId")) {
                    // Posted only when documentId is non-empty; listIndex is passed on as it is,
                    // and may be null.
                    String documentId = params.get("documentId");
                    String listIndex = params.get("listIndex");

                    if (!TextUtils.isEmpty(documentId)) {
                        MainThread.prepare();
                        MainThread.handler.post(new PublicationFragment(this, documentId, listIndex));
                    }
                }
            }
        }


        /**
         * Every outcome except onLoaded sends processExternalAuth() with no token, so the page
         * cannot tell completion, error and cancel apart.
         */
        public final class AuthCallback implements ActionSheetDialog.ActionSheetListener {
            public final JsBridge bridge;

            public AuthCallback(JsBridge bridge) {
                this.bridge = bridge;
            }

            @Override
            public void onError(String message) {
                runJavaScript("TextViewAPI.processExternalAuth()");
            }

            @Override
            public void onComplete(final Bundle parameterMap) {
                runJavaScript("TextViewAPI.processExternalAuth()");
            }

            @Override
            public void onCancel() {
                runJavaScript("TextViewAPI.processExternalAuth()");
            }

            @Override
            public void onLoaded() {
                // nothing
            }
        }

    }
}
