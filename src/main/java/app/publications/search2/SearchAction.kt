/*
 * Actions the search view model receives: clear search, or a typed query.
 */
package app.publications.search2

import presenter.PresenterAction

sealed interface SearchAction : PresenterAction {

    object ClearSearch : SearchAction

    data class SearchCharacter(val query: String) : SearchAction
}
