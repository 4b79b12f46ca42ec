package app.search

/**
 * The state of the search screen's results, as the search model publishes it
 * (SearchViewModel.getResults); the screen only observes that it changed.
 */
class SearchUiState
