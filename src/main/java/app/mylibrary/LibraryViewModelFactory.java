/*
 * Dagger factory whose get builds a new OpenBookHelper on every call from what a BooksRepository
 * provider and a ServiceManager provider return.
 */
package app.mylibrary;

import repository.BooksRepository;

import com.evsanor.android.core.ServiceManager;

public final class LibraryViewModelFactory implements dagger.internal.Factory {
   public final javax.inject.Provider<BooksRepository> booksRepositoryProvider;
   public final javax.inject.Provider<ServiceManager> serviceManagerProvider;

   public LibraryViewModelFactory(dagger.internal.Factory booksRepositoryProvider, dagger.internal.Factory serviceManagerProvider) {
      this.booksRepositoryProvider = booksRepositoryProvider;
      this.serviceManagerProvider = serviceManagerProvider;
   }

   @Override
   public final Object get() {
      // Both providers are asked on each get, so whether the repository and service manager are
      // shared is decided by the providers, not here.
      BooksRepository repository = this.booksRepositoryProvider.get();
      ServiceManager serviceManager = this.serviceManagerProvider.get();
      return new OpenBookHelper(repository, serviceManager);
   }
}
