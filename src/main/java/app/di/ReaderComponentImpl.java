package app.di;

import android.content.Context;

import app.di3.AppComponent.RouterProvider;
import app.comments.ResourceProvider;
import app.ui2.ProviderFactory;
import app.providers.AppConfiguration;
import app.providers.ContextHelper;
import app.di.AppComponent2.SettingsProvider;
import app.ui2.StringResolver;

import com.evsanor.android.core.ServiceManager;

public final class ReaderComponentImpl implements Router, DeviceConfig {

    public ProviderFactory downloadProvider;
    public RouterProvider routerProvider;
    public dagger.internal.Factory<ViewModelFactory> viewModelFactory;
    public ResourceProvider resourceProvider;
    public SettingsProvider settingsProvider;

    /**
     * The reader screens' view model factories and the memoized view-model factory over them,
     * filled by AppInitializer before the graph is published through GlobalsHolder.
     */
    public dagger.internal.Factory<?> libraryViewModelProvider;
    public dagger.internal.Factory<?> feedViewModelProvider;
    public dagger.internal.Factory<?> readerViewModelProvider;
    public dagger.internal.Factory<?> profileViewModelProvider;
    public javax.inject.Provider<?> viewModelFactoryProvider;

    /** The core graph, as the library view model factory reads it. */
    public static final class LibraryDependencies extends CoreGraph {
        public LibraryDependencies(ArticleComponent core) {
            super(core);
        }
    }

    /** The core graph, as the feed view model factory reads it. */
    public static final class FeedDependencies extends CoreGraph {
        public FeedDependencies(ArticleComponent core) {
            super(core);
        }
    }

    /** The core graph, as the reader view model factory reads it. */
    public static final class ReaderDependencies extends CoreGraph {
        public ReaderDependencies(ArticleComponent core) {
            super(core);
        }
    }

    /** The core graph, as the reader view model factory reads it for the reader state. */
    public static final class ReaderStateDependencies extends CoreGraph {
        public ReaderStateDependencies(ArticleComponent core) {
            super(core);
        }
    }

    /** The core graph, as the profile view model factory reads it. */
    public static final class ProfileDependencies extends CoreGraph {
        public ProfileDependencies(ArticleComponent core) {
            super(core);
        }
    }

    /** Gives the core graph it was made with on every get(). */
    public abstract static class CoreGraph implements javax.inject.Provider<ArticleComponent> {
        private final ArticleComponent core;

        CoreGraph(ArticleComponent core) {
            this.core = core;
        }

        @Override
        public ArticleComponent get() {
            return core;
        }
    }

    /**
     * These providers repeat the ComponentImpl ones: same getters, same l2.d_2.b step, and a fresh
     * lookup on each get().
     */
    public static final class ReaderAccountProvider implements dagger.internal.Factory {

        public final AppComponent component;

        public ReaderAccountProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            AppConfiguration result = component.getAccountService();
            // Every provider here except ReaderContextProvider passes the result through l2.d_2.b.
            dagger.internal.Preconditions.checkNotNull(result);
            return result;
        }
    }

    public static final class ReaderApiProvider implements dagger.internal.Factory {

        public final AppComponent component;

        public ReaderApiProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            // getLocalStore returns a StringResolver; the getter name does not match that type.
            StringResolver result = component.getLocalStore();
            dagger.internal.Preconditions.checkNotNull(result);
            return result;
        }
    }

    public static final class ReaderAppProvider implements dagger.internal.Factory {

        public final AppComponent component;

        public ReaderAppProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            ServiceManager result = component.getPressReaderApp();
            dagger.internal.Preconditions.checkNotNull(result);
            return result;
        }
    }

    public static final class ReaderContextProvider implements dagger.internal.Factory {

        public final AppComponent component;

        public ReaderContextProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            // The context is the one result returned without the l2.d_2.b call.
            Context result = component.getContext();
            return result;
        }
    }

    public static final class ReaderPreferencesProvider implements dagger.internal.Factory {

        public final AppComponent component;

        public ReaderPreferencesProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            ContextHelper result = component.getAppPreferences();
            dagger.internal.Preconditions.checkNotNull(result);
            return result;
        }
    }

}
