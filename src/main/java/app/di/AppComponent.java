/*
 * Read-only view of the app-level dependency graph. ComponentImpl's nested factories and
 * SubscriptionComponent's ArticleRepositoryProvider call these getters, and ArticleComponent
 * extends the interface. Two return types appear under two getters each: ContextHelper from
 * getDataManager and getAppPreferences, and DataSource from getArticleRepository and
 * getFileStorage.
 */
package app.di;

import android.content.Context;

import app.ads.AdvertisementFramework;
import app.analytics3.CompositeAnalyticsTracker;
import app.authorization.AuthorizationManager;
import app.catalog.TrialEligibilityService;
import app.catalog3.ProviderRegistry;
import app.catalog3.ServiceStateManager;
import requests.DataSource;
import app.data.ReaderRepository;
import app.providers.ContextHelper;
import requests.DataSource;
import app.mirovik.MirovikController;
import app.dradavo.MyLibraryCatalog;
import app.navigation.LoginFlowFactory;
import app.network.NetworkState;
import app.presenter.ArticleInfo;
import preview.ArticlePreviewLayoutManager;
import app.providers.AppConfiguration;
import app.providers.ContextHelper;
import app.providers.UserSettings;
import app.remoteconfig.RemoteConfig;
import app.storage.LocalStoreContract;
import app.ui2.DatabaseHelper;
import app.ui2.ContextHolder;
import app.ui2.StringResolver;

import bundle.sync.BundleSyncManager;

import com.evsanor.android.core.ServiceManager;

import app.images.ImageLoader;

/**
 * Dependencies exposed by the app-level graph. Go by each return type rather than the getter name:
 * getCrashReporter returns a MirovikController, and getAnalytics returns a BundleSyncManager.
 */
public interface AppComponent {
    Context getContext();
    /**
     * Shares its return type with getAppPreferences; the interface alone doesn't say whether both
     * hand back the same object.
     */
    ContextHelper getDataManager();
    UserSettings getSettingsStore();
    ContextHelper getAppPreferences();
    RemoteConfig getRemoteConfig();
    ServiceStateManager getLicenseManager();
    LocalStoreContract getSubscriptionManager();
    ArticleInfo getSearchService();
    DatabaseHelper getAppSettings();
    /**
     * SubscriptionComponent reads this getter, not getFileStorage, for the DataSource it feeds
     * into its repository factory.
     */
    DataSource getArticleRepository();
    ServiceManager getPressReaderApp();
    ImageLoader getImageLoader();
    TrialEligibilityService getBookmarkManager();
    AuthorizationManager getNewsStore();
    /**
     * Returns a StringResolver; ComponentImpl.ApiProvider and
     * ReaderComponentImpl.ReaderApiProvider read it.
     */
    StringResolver getLocalStore();
    MyLibraryCatalog getDownloadBus();
    ReaderRepository getReaderRepository();
    CompositeAnalyticsTracker getCacheManager();
    NetworkState getNetworkState();
    AdvertisementFramework getAdvertisementFramework();
    LoginFlowFactory getCountryProvider();
    ArticlePreviewLayoutManager getCommentsService();
    BundleSyncManager getAnalytics();
    ProviderRegistry getMediaPlayer();
    /**
     * Returns the app configuration; ComponentImpl.AccountProvider reads it and rejects a null
     * result.
     */
    AppConfiguration getAccountService();
    ContextHolder getConfigProvider();
    MirovikController getCrashReporter();
    DataSource getFileStorage();
}
