package hotzonepopup

/**
 * The app's mirovik notices not shown yet (ServiceLocator.popupManager). The screen's
 * MirovikPopupPresenter attaches to [popups] when the screen starts and adds the notices it could
 * not show; [clear] drops them when the screen stops, so that a notice of a place the user has
 * left is not shown later.
 */
class PopupManager {

    val popups: MutableList<MirovikPopup> = java.util.Collections.synchronizedList(ArrayList())

    fun clear() {
        popups.clear()
    }
}
