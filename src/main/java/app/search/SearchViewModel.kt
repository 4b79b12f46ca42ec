package app.search

import androidx.lifecycle.ViewModel

/** The reader's search screen view model, one per screen owner, made by SearchViewModelFactory. */
class SearchViewModel : ViewModel()
