/*
 * Sends named analytics events for one AnalyticsProfile by filling the URL template configured for
 * that event and passing the result to a ProfileTracker chosen by profile type. Types 1 and 2 get
 * a tracker, and other types get none, in which case trackEvent does nothing.
 */
package com.evsanor.android.core.analytics.customprofiles

import hs.TemplateFormatter
import app.reading.Issue
import java.text.SimpleDateFormat
import java.util.Locale

class CustomProfileTracker(
    val profile: AnalyticsProfile
) {
    val tracker: ProfileTracker? = when (profile.type) {
        1 -> {
            PrimaryProfileTracker(profile)
        }
        2 -> {
            SecondaryProfileTracker()
        }
        else -> null
    }

    // Values substituted into the event URL templates
    val placeholders = linkedMapOf("{trackerId}" to profile.trackerID)

    fun trackEvent(eventName: String, issue: Issue?, param: Pair<String, String>?) {
        // Nothing is sent unless a tracker, a config and a template for eventName all exist.
        tracker?.let { analytics ->
            profile.config?.let { config ->
                (if (config.events.containsKey(eventName)) config.events[eventName] else null)?.let { urlTemplate ->
                    placeholders.apply {
                        // Entries written here stay in the shared placeholders map, so later calls
                        // also see values set by earlier ones.
                        issue?.also {
                            this["{cid}"] = it.cid
                            this["{date}"] = SimpleDateFormat("yyyyMMdd", Locale.US).format(it.date)
                        }

                        param?.let {
                            this[it.first] = it.second
                        }

                    }.also { placeholders ->
                        analytics.trackEndpoint(TemplateFormatter.format(urlTemplate, placeholders))
                    }
                }
            }
        }
    }
}
