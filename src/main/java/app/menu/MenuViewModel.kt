package app.menu

import androidx.lifecycle.ViewModel

/** The menu screen's view model, one per screen owner, made by MenuViewModelFactory. */
class MenuViewModel : ViewModel()
