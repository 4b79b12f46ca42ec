package app.di

import android.content.SharedPreferences
import app.dradavo.MyLibraryItem

/**
 * The issues the reader has read, by issue id, kept in the app's preferences ("reading_history").
 * An issue deleted from My Library leaves the history with it.
 */
class ReadingHistory(private val preferences: SharedPreferences) {

    fun remove(item: MyLibraryItem) {
        val id = item.getIssueCode() ?: return
        val ids = preferences.getStringSet(KEY, null) ?: return
        if (id in ids) {
            preferences.edit().putStringSet(KEY, ids - id).apply()
        }
    }

    private companion object {
        const val KEY = "reading_history"
    }
}
