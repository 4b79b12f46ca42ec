package app.remote

/**
 * The server's REST interface as Retrofit builds it from the network module's ApiClient; the
 * purchase handler takes it. It declares no call the app makes yet.
 */
interface RemoteApi
