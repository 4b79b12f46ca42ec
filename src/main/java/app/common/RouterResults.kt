package app.common

import android.os.Bundle
import com.evsanor.android.core.RouterFragment
import util.FragmentResults

/** Hands the results this router's screens give under [key] to [listener] (key and result). */
fun RouterFragment.listen(key: String, listener: (String, Bundle) -> Unit) {
    FragmentResults.listen(this, key) { resultKey, result -> listener(resultKey, result) }
}
