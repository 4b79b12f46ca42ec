package imageloader

import io.reactivex.Single

/**
 * A country's flag as an image to load (io.CountryAdapter): the flag's address, as
 * CountryFlagRepository looks it up, and the country's ISO code, which tells one flag from another.
 */
class CountryFlagKey(val url: Single<String>, val isoCode: String?) {
    override fun equals(other: Any?): Boolean = other is CountryFlagKey && other.isoCode == isoCode
    override fun hashCode(): Int = isoCode.hashCode()
}
