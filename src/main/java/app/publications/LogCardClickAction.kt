/*
 * When invoked, finds the first Braze card whose id equals cardId and logs a click on it. The
 * disposable is ignored, and nothing happens if no card matches.
 */
package app.publications

import com.braze.models.cards.CaptionedImageCard

internal class LogCardClickAction(private val viewModel: PublicationsHubViewModel, private val cardId: String) : (io.reactivex.disposables.Disposable?) -> Unit {
    override fun invoke(disposable: io.reactivex.disposables.Disposable?) {
        val card = viewModel.brazeRepository.cards.firstOrNull { (it as CaptionedImageCard).id == cardId } as CaptionedImageCard?
        if (card != null) {
            card.logClick()
        }
    }
}
