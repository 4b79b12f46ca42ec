/*
 * Holds a few provider fields for a device-config graph, plus nested factories that each expose
 * one AppComponent getter as a Dagger factory. Every nested get() asks the component again, so any
 * caching is up to the component. All of them except ContextProvider pass the result through
 * Preconditions.checkNotNull, which throws NullPointerException on null.
 */
package app.di;

import android.content.Context;

import app.di3.AppComponent.RouterProvider;
import app.comments.ResourceProvider;
import app.providers.AppConfiguration;
import app.providers.ContextHelper;
import app.di.AppComponent2.SettingsProvider;
import app.ui2.StringResolver;

import com.evsanor.android.core.ServiceManager;

/**
 * None of the public fields is set in this class; each stays null until whoever builds the graph
 * assigns it.
 */
public final class ComponentImpl implements DeviceConfig {
    public ContextStorageFactory sessionProvider;
    public RouterProvider routerProvider;
    public dagger.internal.Factory<ViewModelFactory> viewModelFactory;
    public ResourceProvider resourceProvider;
    public SettingsProvider settingsProvider;

    public static final class AccountProvider implements dagger.internal.Factory {

        public final AppComponent component;

        public AccountProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            // Read through getAccountService, the getter that returns the AppConfiguration.
            AppConfiguration result = component.getAccountService();
            dagger.internal.Preconditions.checkNotNull(result);
            return result;
        }
    }

    public static final class ApiProvider implements dagger.internal.Factory {

        public final AppComponent component;

        public ApiProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            // getLocalStore is the AppComponent getter that returns a StringResolver.
            StringResolver result = component.getLocalStore();
            dagger.internal.Preconditions.checkNotNull(result);
            return result;
        }
    }

    public static final class ContextProvider implements dagger.internal.Factory {

        public final AppComponent component;

        public ContextProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            // No null check here, so a null Context from the component reaches the caller
            // unchanged.
            Context result = component.getContext();
            return result;
        }
    }

    public static final class PreferencesProvider implements dagger.internal.Factory {

        public final AppComponent component;

        public PreferencesProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            // Uses getAppPreferences, not getDataManager, though both return ContextHelper.
            ContextHelper result = component.getAppPreferences();
            dagger.internal.Preconditions.checkNotNull(result);
            return result;
        }
    }

    public static final class PressReaderAppProvider implements dagger.internal.Factory {

        public final AppComponent component;

        public PressReaderAppProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public Object get() {
            // getPressReaderApp is the getter that returns the ServiceManager.
            ServiceManager result = component.getPressReaderApp();
            dagger.internal.Preconditions.checkNotNull(result);
            return result;
        }
    }

}
