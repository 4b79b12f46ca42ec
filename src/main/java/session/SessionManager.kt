package session

/**
 * The licence session of the signed-in account, as the graph provides it to the start screen
 * (AppComponentImpl.sessionManagerProvider; app.di.component.AppComponent builds it with
 * SessionManagerFactory as a LicenseRemoteDataSource, which is to implement this type). Main only
 * holds it, so it declares nothing yet.
 */
interface SessionManager
