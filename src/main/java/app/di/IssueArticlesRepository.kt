package app.di

import app.ui2.DatabaseHelper

/**
 * The articles kept for the issues of My Library (the app database's issue_articles table, by
 * catalog id); an issue deleted from the library drops its rows through [dao].
 */
class IssueArticlesRepository(val dao: Dao) {

    /** The table's access: the app's database helper. */
    class Dao(val dbHelper: DatabaseHelper)
}
