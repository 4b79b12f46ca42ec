package hotzonepopup

/**
 * A screen that shows mirovik notices (Main). A notice arriving while [isMirovikPopupAllowed] is
 * false waits as the presenter's deferredPopup until the screen shows it.
 */
interface MirovikPopupHost {

    fun getMirovikPopupPresenter(): MirovikPopupPresenter

    fun isMirovikPopupAllowed(): Boolean
}
