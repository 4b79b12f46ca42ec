/*
 * Dagger factory that takes a ServiceManager from the wrapped factory on each get and builds a new
 * ServiceBoundStore around it.
 */
package app.collections.store;

import com.evsanor.android.core.ServiceManager;

public final class ServiceBoundProvider implements dagger.internal.Factory {
	public final javax.inject.Provider<ServiceManager> provider;

	public ServiceBoundProvider(dagger.internal.Factory factory) {
		provider = factory;
	}

	@Override
	public final Object get() {
		final ServiceManager sm = provider.get();
		return new ServiceBoundStore(sm);
	}
}
