package imageloader

import io.reactivex.Single

/**
 * A country's flag as an image to load (io.CountryAdapter): the flag's address, as
 * CountryFlagRepository looks it up, and the country's ISO code.
 */
class CountryFlagKey(val url: Single<String>, val isoCode: String?)
