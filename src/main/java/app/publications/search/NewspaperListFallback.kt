package app.publications.search

import app.catalog.UserBundleTitlesTask
import com.evsanor.android.core.Service
import com.evsanor.pressreader.android.core.catalog.Publication

internal class NewspaperListFallback(private val service: Service) :
    (Boolean) -> hv.s_2<List<Publication>> {

    /**
     * True gives an empty list at once. False builds the list from UserBundleTitlesTask for this
     * service.
     */
    override fun invoke(it: Boolean): hv.s_2<List<Publication>> =
        if (it) {
            hv.s_2.i(emptyList())
        } else {
            uv.p_2(UserBundleTitlesTask(service)).q(dw.a_2.c)
        }
}
