package app.di

import app.ads.AdvertisementFramework
import ads.GoogleAdvertisementFramework

/**
 * Takes the concrete Google frameworks but exposes them only as AdvertisementFramework.
 */
class AdvertisementFrameworkPair(
    adManagerAdvertisementFramework: GoogleAdvertisementFramework,
    adMobAdvertisementFramework: GoogleAdvertisementFramework,
) {
    val adManagerAdvertisementFramework: AdvertisementFramework = adManagerAdvertisementFramework
    val adMobAdvertisementFramework: AdvertisementFramework = adMobAdvertisementFramework

    /** The framework the component picks when the alternative advertising switch is off (Ad Manager). */
    val standardFramework: AdvertisementFramework
        get() = adManagerAdvertisementFramework

    /** The framework the component picks when the alternative advertising switch is on (AdMob). */
    val alternativeFramework: AdvertisementFramework
        get() = adMobAdvertisementFramework
}
