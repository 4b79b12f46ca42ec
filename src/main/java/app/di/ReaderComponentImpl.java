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
