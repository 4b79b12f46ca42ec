package com.evsanor.android.ui

/** The order screen's view actions that its shared click handlers send. */
object OrderAction {
    /** The toolbar's navigation button was tapped; the screen hears it as an event. */
    class ViewClicked : IssuePresenter.Action()
}
