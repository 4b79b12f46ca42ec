/*
 * Maps a boolean to a publication source. True gives an empty list at once; false runs the user
 * bundle titles task for the given service on the io scheduler.
 */
package app.publications.search

import app.catalog.UserBundleTitlesTask
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.Publication

internal class NewspaperListFallback(private val service: Service) :
    (Boolean) -> io.reactivex.Single<List<Publication>> {

    override fun invoke(it: Boolean): io.reactivex.Single<List<Publication>> =
        if (it) {
            io.reactivex.Single.just(emptyList())
        } else {
            io.reactivex.internal.operators.single.SingleFromCallable(UserBundleTitlesTask(service)).subscribeOn(io.reactivex.schedulers.Schedulers.io()) as io.reactivex.Single<List<Publication>>
        }
}
