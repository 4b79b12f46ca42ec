/*
 * Builds a new ContextConfig on each get() from the ContextHelper held in the ServiceLocator's
 * settingsStore.
 */
package app.di;

public final class BuildInfoFactory implements inject.Factory {

    public final ContextModule context;

    public BuildInfoFactory(ContextModule contextModule) {
        this.context = contextModule;
    }

    @Override
    public final Object get() {
        // Throws NullPointerException when built with a null module; nothing else reads it.
        context.getClass();

        // A null settingsStore throws at the first field read below.
        app.providers.ContextHelper helper = ServiceLocator.getInstance().settingsStore;

        // The first value uses the alternate domain when the app config asks for it
        return new app.config.ContextConfig(
                ServiceLocator.getInstance().getAppConfig().domainSettings.useAlternateDomain ? helper.alternateDomain : helper.primaryDomain,
                helper.primaryDomain,
                helper.appKey,
                helper.sessionToken,
                helper.deviceId,
                helper.appName,
                helper.packageName,
                helper.clientId,
                helper.getBuildNumber()
        );
    }
}
