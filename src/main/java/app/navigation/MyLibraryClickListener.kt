/*
 * Shared click handler whose kind picks the action. Kind 0 opens My Library through the navigation
 * bar controller. Any other kind forwards a tapped search suggestion's text to the suggestions
 * adapter's listener.
 */
package app.navigation

import android.view.View
import app.search.SuggestionsAdapter
import app.suggestions.Suggestion
import com.evsanor.android.core.RouterFragment

class MyLibraryClickListener(
    val kind: Int,
    val target: Any?,
    val payload: Any?,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                (target as NavigationBarController).navigation.openMyLibrary(payload as RouterFragment?)
            }
            else -> {
                val adapter = target as SuggestionsAdapter
                val suggestion = payload as Suggestion
                val listener = adapter.listener
                // A null listener drops the click. The payload must be a Suggestion.WithText or
                // the cast throws. The second argument is true only for recent suggestions.
                listener?.onSuggestionClick(
                    (suggestion as Suggestion.WithText).text(),
                    suggestion is Suggestion.Recent
                )
            }
        }
    }
}
