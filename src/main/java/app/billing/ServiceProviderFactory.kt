/*
 * Builds Factory objects that create AccountRequestHolder and SettingsHolder on demand. Each
 * companion method wraps the given provider factories in a private generator class. Nothing is
 * resolved until that generator's get() runs, and every get() resolves the inner factories again
 * and constructs a new holder. The ContextModule passed for settings holders is kept but is not
 * used to build them.
 */
package app.billing

import app.di.ContextModule
import app.ui2.DatabaseHelper as AppSettings
import dagger.internal.Factory
import app.providers.ContextHelper as GeneralInfo
import requests.DataSource
import app.providers.SettingsHolder

class ServiceProviderFactory {
    companion object {
        fun newAccountRequestHolder(
            requestHelper: Factory<DataSource>,
            generalInfo: Factory<GeneralInfo>
        ): Factory<AccountRequestHolder> =
            AccountRequestHolderCreatorGenerator(requestHelper, generalInfo)

        fun newSettingsHolder(
            module: ContextModule,
            settings: Factory<AppSettings>
        ): Factory<SettingsHolder> =
            SettingsHolderCreatorGenerator(module, settings)
    }

    private class AccountRequestHolderCreatorGenerator(
        val requestHelper: Factory<DataSource>,
        val generalInfo: Factory<GeneralInfo>
    ) : Factory<AccountRequestHolder> {

        /**
         * Resolves requestHelper before generalInfo, which is the order the holder's constructor
         * takes them in.
         */
        override fun get(): AccountRequestHolder {
            return AccountRequestHolder(requestHelper.get(), generalInfo.get())
        }
    }

    private class SettingsHolderCreatorGenerator(
        val module: ContextModule,
        val settings: Factory<AppSettings>
    ) : Factory<SettingsHolder> {

        override fun get(): SettingsHolder {
            return SettingsHolder(settings.get())
        }
    }
}
