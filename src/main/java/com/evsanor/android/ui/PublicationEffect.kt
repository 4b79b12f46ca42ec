package com.evsanor.android.ui

import com.evsanor.android.core.catalog.IssueDateInfo
import com.evsanor.android.core.catalog.Publication

/**
 * One-off events the publication presenter sends its screen (BasePresenter.sendEffect).
 */
sealed class PublicationEffect {
    /** The issue data arrived; the screen reads the fresh state. */
    object DataLoaded : PublicationEffect()

    /** The screen closes with this code. */
    data class Exit(val code: Int) : PublicationEffect()

    /** The screen offers to download the selected issue; [fromUser] when the user asked for it. */
    data class ShowDownloadPrompt(val fromUser: Boolean) : PublicationEffect()

    /** The mirovik's info is shown. */
    object ShowMirovikInfo : PublicationEffect()

    /** A request is running. */
    object ShowProgress : PublicationEffect()

    /** The running request ended; the progress goes away. */
    object Completed : PublicationEffect()

    /** A request failed with this message. */
    data class ShowError(val message: String) : PublicationEffect()

    /** This issue of the title is now the selected one. */
    data class IssueSelected(val newspaper: Publication, val date: IssueDateInfo?) : PublicationEffect()

    /** Another title is now on screen. */
    data class NewspaperChanged(val newspaper: Publication) : PublicationEffect()

    /** The purchase screen opens; [canPurchase] when the issue can be bought. */
    data class OpenPurchase(val canPurchase: Boolean) : PublicationEffect()
}
