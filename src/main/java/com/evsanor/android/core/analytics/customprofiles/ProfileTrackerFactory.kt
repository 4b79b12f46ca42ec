package com.evsanor.android.core.analytics.customprofiles

import android.content.Context
import android.content.SharedPreferences
import app.reading.Issue
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.reactivex.Observable
import io.reactivex.Single
import timber.log.Timber

/**
 * Finds the custom analytics profiles and builds their trackers. The profiles are the JSON list
 * kept under "profiles" in the "CustomProfiles" preferences; while none are stored, no issue or
 * article has a profile and nothing is tracked.
 */
class ProfileTrackerFactory(context: Context) {

    private val storage: SharedPreferences =
        context.applicationContext.getSharedPreferences("CustomProfiles", Context.MODE_PRIVATE)
    private val gson = Gson()

    /** The stored profiles by id; a corrupt entry is logged and reads as none. */
    private fun storedProfiles(): Map<String, AnalyticsProfile> {
        val json = storage.getString("profiles", null) ?: return emptyMap()
        return try {
            val type = object : TypeToken<List<AnalyticsProfile>>() {}.type
            // Gson leaves a missing field null whatever its declared type, so entries without an
            // id or tracker id are skipped.
            @Suppress("SENSELESS_COMPARISON")
            val complete = gson.fromJson<List<AnalyticsProfile>>(json, type).orEmpty()
                .filter { it != null && it.id != null && it.trackerID != null }
            complete.associateBy { it.id }
        } catch (e: Exception) {
            Timber.e(e, "custom profiles: unreadable stored profiles")
            emptyMap()
        }
    }

    /** Ids of the profiles that count the issue's publication (its cid), read when subscribed. */
    fun getProfiles(issue: Issue): Single<List<String>> = Single.fromCallable {
        val cid = issue.cid
        storedProfiles().values.filter { profile -> profile.cids?.contains(cid) == true }.map { it.id }
    }

    /** The tracker of the profile with this id, or nothing when no such profile is stored. */
    fun trackerFor(profileId: String): Observable<CustomProfileTracker> = Observable.defer {
        val profile = storedProfiles()[profileId]
        if (profile == null) Observable.empty() else Observable.just(CustomProfileTracker(profile))
    }
}
