package feed

import android.content.Context

/** Display options of a feed collection (FeedCollection.extras): whether it is [enabled]. */
class CollectionOptions(val context: Context) {
    var enabled: Boolean = false
}
