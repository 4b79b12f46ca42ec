/*
 * Dagger factory that assembles a RadioRepository from a DataSource and a NewspaperMapper, asking
 * each provider on every get(), the data source first.
 */
package app.di.modules

import data.RepositoryModule
import javax.inject.Provider as a_2
import mapping.NewspaperMapper
import network.DataSource
import radio.RadioRepository
import dagger.internal.Factory as d_2

class RepositoryFactory(private val module: RepositoryModule, requestHelperProvider: d_2<DataSource>,
                        mapperProvider: d_2<NewspaperMapper>) : d_2<RadioRepository> {
    /**
     * The dagger Factory arguments are held by their javax Provider supertype.
     */
    private val requestHelperProvider: a_2<DataSource> = requestHelperProvider
    private val mapperProvider: a_2<NewspaperMapper> = mapperProvider

    override fun get(): RadioRepository {
        val requestHelper = requestHelperProvider.get()
        val mapper = mapperProvider.get()
        return RadioRepository(requestHelper, mapper)
    }
}
