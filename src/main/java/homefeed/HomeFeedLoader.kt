package homefeed

import com.evsanor.android.core.Service
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection

/** The loader of a home feed's section ([feed], up to [count] articles) on a service. */
class HomeFeedLoader(
    @JvmField val service: Service?,
    @JvmField val section: HomeFeedSection,
    @JvmField val feed: String,
    @JvmField val count: Int
)
