package app.books

import app.ui2.DatabaseHelper

/**
 * The books' store in the app database: the local books data source reads and writes the books
 * through it, over the app's DatabaseHelper.
 */
class BooksDbAdapter(private val databaseHelper: DatabaseHelper)
