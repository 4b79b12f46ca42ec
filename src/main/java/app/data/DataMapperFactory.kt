package app.data

import dagger.internal.Factory
import javax.inject.Provider

/**
 * The data mapper.
 */
class DataMapperFactory : Factory<DataMapper> {

    override fun get(): DataMapper {
        return DataMapper()
    }

    /** The one factory; it needs nothing, so the graphs share it. */
    object InstanceHolder {
        @JvmField
        val INSTANCE = DataMapperFactory()
    }
}
