package app.reader

import androidx.lifecycle.ViewModel

/** The reader screen's view model, one per screen owner, made by ReaderViewModelFactory. */
class ReaderViewModel : ViewModel()
