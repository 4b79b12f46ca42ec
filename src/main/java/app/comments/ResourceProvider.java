package app.comments;

import app.di.AppComponent;
import app.ui2.StringResolver;

/**
 * The component's provider of the app's string resources: the StringResolver of the parent
 * AppComponent, read on every get().
 */
public final class ResourceProvider implements dagger.internal.Factory<StringResolver> {

    public final AppComponent component;

    public ResourceProvider(AppComponent component) {
        this.component = component;
    }

    @Override
    public StringResolver get() {
        StringResolver result = component.getLocalStore();
        dagger.internal.Preconditions.checkNotNull(result);
        return result;
    }
}
