package app.publication

import androidx.lifecycle.ViewModel

/**
 * The publication details screen's view model. The app graph's view-model factory makes it on request; no screen of this tree asks for
 * it yet, so it holds nothing more.
 */
class PublicationDetailViewModel : ViewModel()
