package app.notes

import androidx.lifecycle.ViewModel

/** The notes screen's view model, one per screen owner, made by NotesViewModelFactory. */
class NotesViewModel : ViewModel()
