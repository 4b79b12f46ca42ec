/*
 * Shared singleton component creator that passes the lookup straight to the Firebase analytics
 * connector registrar's factory lambda and returns whatever that builds.
 */
package app.analytics4;

import com.google.firebase.analytics.connector.internal.AnalyticsConnectorRegistrar;

import components.ComponentCreator;
import components.ComponentLookup;

public final class AnalyticsRegistrar implements ComponentCreator {

    public static final AnalyticsRegistrar INSTANCE = new AnalyticsRegistrar();

    @Override
    public final Object create(ComponentLookup componentContainer) {
        return AnalyticsConnectorRegistrar._lambda$getComponents$0(componentContainer);
    }
}
