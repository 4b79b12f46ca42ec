package app.imageloader

import app.catalog2.Country
import com.evsanor.android.core.Service
import app.catalog.ConfigKeys
import app.di.ServiceLocator

/**
 * The repository loads country flag URLs (not the flag images themselves).
 */
class CountryFlagRepository {
    /**
     * Returns a single that emits the URL of the country's flag.
     */
    fun getCountryFlagUrl(country: Country): io.reactivex.internal.operators.single.SingleMap<String, String> {
        // CountryFlagUrlFunction appends the country's flag path to the string the single emits
        // for this service.
        val single = ConfigKeys.toSingle(ServiceLocator.getInstance().serviceReachability.getServices(true).firstOrNull() as Service?)
        return io.reactivex.internal.operators.single.SingleMap(single, FunctionConsumerAdapter(CountryFlagUrlFunction(this, country)))
    }
}
