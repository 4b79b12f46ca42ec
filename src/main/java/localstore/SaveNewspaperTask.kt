package localstore

import app.storage.LocalStoreContract
import com.evsanor.android.core.catalog.Publication

/** Keeps [newspaper] in the local store ([adapter]), off the main thread. */
class SaveNewspaperTask(private val adapter: LocalStoreContract, private val newspaper: Publication) : io.reactivex.functions.Action {
    override fun run() {
        adapter.save(newspaper)
    }
}
