package app.imageloader

import app.catalog2.Country
import device.DeviceInfo

/**
 * Appends the path of the country's flag, sized for the screen density, to the CDN URL.
 */
internal class CountryFlagUrlFunction(
    private val repository: CountryFlagRepository,
    private val country: Country
) : (String) -> String {
    override fun invoke(cdnUrl: String): String {
        val builder = StringBuilder().append(cdnUrl)
        val density = DeviceInfo.density
        // Density 3 or more gives 96, 2 or more gives 64, above 1 or a tablet gives 48, otherwise
        // 32. For example, density 2.5 appends "flags/countries/64/<isoCode>.png".
        val flagSize = if (density >= 3f) 96 else if (density >= 2f) 64 else if (density > 1f || DeviceInfo.isTablet()) 48 else 32
        val isoCode = country.isoCode
        return builder.append("flags/countries/" + flagSize + "/" + isoCode + ".png").toString()
    }

}
