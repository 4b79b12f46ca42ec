/*
 * Creates a new StatsRecorder on each get, passing it the service client resolved from the single
 * provider.
 */
package app.stats;

import com.evsanor.android.core.net.ServiceClient;

import factory.Factory;
import dagger.Lazy;

public final class StatsTaskFactory implements Factory {

    public final Lazy<ServiceClient> 	provider;

    public StatsTaskFactory(Factory clientFactory) {
        this.provider = clientFactory;
    }

    @Override
    public final Object get() {
        ServiceClient client = this.provider.get();
        return new StatsRecorder(client);
    }
}
