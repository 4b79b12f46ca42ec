/*
 * Sends true on eventChannel, runs MapConsumer(2, directory) over the newspaperStorage from
 * ServiceLocator as a completable on the Rx io scheduler and waits for it.
 */
package app.settings

import app.analytics2.MapConsumer
import app.di.ServiceLocator
import io.reactivex.Observable
import io.reactivex.internal.operators.observable.ObservableFlatMapCompletableCompletable
import java.io.File

suspend fun SettingsAllViewModel.moveNewspaper(directory: File) {
    eventChannel.send(true)
    // Blocks until the move is done and yields the failure, if any.
    val error: Throwable? = ObservableFlatMapCompletableCompletable(Observable.just(ServiceLocator.getInstance().serviceProvider.newspaperStorage), MapConsumer(2, directory), false)
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .blockingGet()
    // Sent before logging, so false follows whether the work failed or not.
    eventChannel.send(false)
    if (error != null) {
        timber.log.Timber.e(error)
    }
}
