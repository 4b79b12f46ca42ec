package app.presenter

/**
 * The presenter of the main screen that ServiceLocator keeps in
 * [app.di.ServiceLocator.mainPresenter]; no caller reads anything from it yet.
 */
class MainPresenter
