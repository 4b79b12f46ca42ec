package ralraro

/** The similar stories' screen asks its view model for the stories' provider (its view was created). */
internal object InitViewAction
