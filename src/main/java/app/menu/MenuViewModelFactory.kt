package app.menu

/** Builds a new menu view model on every get(); it needs nothing, so one instance serves all graphs. */
class MenuViewModelFactory private constructor() : dagger.internal.Factory<MenuViewModel> {

    override fun get(): MenuViewModel = MenuViewModel()

    object Holder {
        @JvmField
        val INSTANCE = MenuViewModelFactory()
    }
}
