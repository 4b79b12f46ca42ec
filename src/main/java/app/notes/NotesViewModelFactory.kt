package app.notes

/** Builds a new notes view model on every get(); it needs nothing, so one instance serves all graphs. */
class NotesViewModelFactory private constructor() : dagger.internal.Factory<NotesViewModel> {

    override fun get(): NotesViewModel = NotesViewModel()

    object Holder {
        @JvmField
        val INSTANCE = NotesViewModelFactory()
    }
}
