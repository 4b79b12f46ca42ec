package callbacks

import app.collections.store.CollectionRepository
import com.evsanor.android.reading.nativeflow.model.Collection
import io.reactivex.functions.Function

/**
 * Kind 2: a collection made offline joins the kept collections of the repository [target]; the
 * result is its JSON, as the server's answer would be.
 */
class ResultMapper(private val kind: Int, private val target: Any) : Function<Any, Any> {
    override fun apply(value: Any): Any {
        if (kind != 2) throw IllegalStateException("ResultMapper kind $kind")
        return (target as CollectionRepository).keepCollection(value as Collection)
    }
}
