package com.evsanor.android.ui

import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.IssueDateInfo
import com.evsanor.android.core.catalog.Publication
import presenter.PresenterAction

/**
 * What the publication screen sends its presenter (PublicationFragment.onEvent).
 */
sealed class PublicationEvent : PresenterAction {
    /** The favourite flag of the selected title is flipped. */
    object ToggleFavorite : PublicationEvent()

    /** The screen closes with this code. */
    data class Exit(val code: Int) : PublicationEvent()

    /** The issue before the selected one in the issue dates. */
    object PreviousIssue : PublicationEvent()

    /** The issue after the selected one in the issue dates. */
    object NextIssue : PublicationEvent()

    /** An issue picked from the dates; [scroll] moves the date list to it. */
    data class SelectIssue(val issue: IssueDateInfo, val scroll: Boolean) : PublicationEvent()

    /** Auto downloads take the supplements too, or no longer. */
    data class IncludeSupplementsChanged(val enabled: Boolean) : PublicationEvent()

    /** New issues are downloaded as they come out, or no longer. */
    data class AutoDownloadChanged(val enabled: Boolean) : PublicationEvent()

    /** An issue download started or ended; null keeps the current flag. */
    data class DownloadStateChanged(val isDownloading: Boolean?) : PublicationEvent()

    /** The title's logo in [size] pixels, the white one on a dark bar; [hideLogo] shows the title alone. */
    data class LoadLogo(val size: Int, val hideLogo: Boolean, val isWhite: Boolean) : PublicationEvent()

    /** Another title (or issue of the same title) picked. */
    data class SelectNewspaper(val newspaper: Publication) : PublicationEvent()

    /** Another service picked for the title. */
    data class SelectService(val service: Service) : PublicationEvent()

    /** The account status and issue data are loaded again. */
    object Reload : PublicationEvent()

    /** The screen came back to the front. */
    object Resume : PublicationEvent()

    /** The app's services changed. */
    object ServicesChanged : PublicationEvent()

    /** The title is stored in the local catalog. */
    data class SaveNewspaper(val newspaper: Publication) : PublicationEvent()

    /** The title is looked up again. */
    object Search : PublicationEvent()

    /** The selected issue is bought; [source] names where the purchase was started from. */
    data class Buy(val source: String?) : PublicationEvent()

    /** The purchase the server asked to confirm is confirmed. */
    object ConfirmPurchase : PublicationEvent()
}
