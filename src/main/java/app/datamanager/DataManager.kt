package app.datamanager

import app.ui2.DatabaseHelper

/** The app's stored data (the app database), as the graphs hand it to the screens' providers. */
class DataManager(val databaseHelper: DatabaseHelper)
