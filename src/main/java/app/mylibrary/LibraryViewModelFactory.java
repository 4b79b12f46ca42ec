package app.mylibrary;

import books.BooksRepository;

import com.evsanor.android.core.ServiceManager;

/**
 * Every get() builds a new OpenBookHelper from whatever the two providers return at that moment.
 */
public final class LibraryViewModelFactory implements uu.d_2 {
   public final gw.a_2<BooksRepository> booksRepositoryProvider;
   public final gw.a_2<ServiceManager> serviceManagerProvider;

   public LibraryViewModelFactory(uu.d_2 booksRepositoryProvider, uu.d_2 serviceManagerProvider) {
      this.booksRepositoryProvider = booksRepositoryProvider;
      this.serviceManagerProvider = serviceManagerProvider;
   }

   @Override
   public final Object get() {
      BooksRepository repository = this.booksRepositoryProvider.get();
      ServiceManager serviceManager = this.serviceManagerProvider.get();
      return new OpenBookHelper(repository, serviceManager);
   }
}
