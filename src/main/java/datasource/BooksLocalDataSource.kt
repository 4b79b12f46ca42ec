package datasource

import app.books.BooksDbAdapter
import app.providers.AppConfiguration
import app.providers.UserSettings

/**
 * The books kept on the device: the books database, with the app's configuration and the
 * user's settings it is read under.
 */
class BooksLocalDataSource(
    val appConfiguration: AppConfiguration,
    val userSettings: UserSettings,
    val booksDbAdapter: BooksDbAdapter,
)
