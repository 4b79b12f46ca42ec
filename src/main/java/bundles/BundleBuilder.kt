package bundles

import android.os.Bundle
import androidx.core.os.bundleOf

/** Builds screen arguments from key and value pairs (the hub's trial offers). */
object BundleBuilder {
    fun of(vararg pairs: Pair<String, Any?>): Bundle = bundleOf(*pairs)
}
