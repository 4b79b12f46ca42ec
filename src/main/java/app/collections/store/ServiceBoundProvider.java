package app.collections.store;

import com.evsanor.android.core.ServiceManager;

public final class ServiceBoundProvider implements uu.d_2 {
	public final gw.a_2<ServiceManager> provider;

	public ServiceBoundProvider(uu.d_2 factory) {
		provider = factory;
	}

	@Override
	public final Object get() {
		// Gets a ServiceManager from the factory on every call and wraps it in a new store.
		final ServiceManager sm = provider.get();
		return new ServiceBoundStore(sm);
	}
}
