/*
 * Toggles the favorite flag of the selected publication when clicked. It cancels the view model's
 * pending load, flips locked and publishes the new FavoriteStatus at once. It then saves the
 * change through the cache store on the io scheduler, where FavoriteStatusErrorLambda handles a
 * failure and FavoriteStatusRunnable handles completion.
 */
package app.publications3

import android.view.View
import app.publications.FavoriteStatusErrorLambda
import app.publications.FavoriteStatusRunnable
import app.rx.toDisposable
import com.evsanor.android.publications.model.FavoriteStatus

class FavoriteClickListener(private val host: PublicationsHubFragment) : View.OnClickListener {

    override fun onClick(view: View) {
        val vm = host.viewModel
        // Runs even when no publication is selected, so a pending load is cancelled on every
        // click.
        vm.loadDisposable?.let { io.reactivex.internal.disposables.DisposableHelper.dispose(it) }
        val publication = vm.selectedNewspaper.value
        if (publication != null) {
            publication.locked = !publication.locked
            // Shown before the store call finishes; a null title becomes an empty string.
            vm.favoriteStatus.setValue(FavoriteStatus(publication.locked, publication.title ?: "", false))
            val cacheStore = vm.cacheStore
            vm.loadDisposable = io.reactivex.internal.operators.completable.CompletablePeek(
                cacheStore.updateFavorite(
                    vm.request?.service,
                    publication,
                    publication.locked
                )
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io()),
                io.reactivex.internal.functions.Functions.emptyConsumer(),
                FavoriteStatusErrorLambda(vm, publication),
                io.reactivex.internal.functions.Functions.EMPTY_ACTION,
                io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.EMPTY_ACTION, io.reactivex.internal.functions.Functions.EMPTY_ACTION
            )
                .doOnComplete(FavoriteStatusRunnable(vm, publication))
                .toDisposable()
        }
    }
}
