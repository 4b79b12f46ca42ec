package app.profile

import androidx.lifecycle.ViewModel

/** The profile screen's view model, one per screen owner, made by ProfileViewModelFactory. */
class ProfileViewModel : ViewModel()
