package app.collections.sync

import com.evsanor.android.core.analytics.customprofiles.CustomProfileTracker
import com.evsanor.android.core.analytics.customprofiles.ProfileTrackerFactory
import io.reactivex.ObservableSource
import io.reactivex.functions.Function

/**
 * Maps a custom analytics profile id to the tracker of that profile (none when it is unknown).
 * CustomProfileAnalytics uses it for the profiles of an issue (kind 0) and, under the name
 * ArticleCardViewBase, for those of an article; every kind maps the same way.
 */
class ProfileTrackerMapper(@Suppress("UNUSED_PARAMETER") kind: Int, private val factory: ProfileTrackerFactory) :
    Function<String, ObservableSource<CustomProfileTracker>> {

    constructor(factory: ProfileTrackerFactory) : this(0, factory)

    override fun apply(profileId: String): ObservableSource<CustomProfileTracker> =
        factory.trackerFor(profileId)
}
