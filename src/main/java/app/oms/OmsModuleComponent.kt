package app.oms

import app.di.ArticleComponent
import app.general.GeneralProvidersModule

/** The OMS feature's graph: its modules over the core graph [core]. */
class OmsModuleComponent(
    val customerData: CustomerDataModule,
    val omsNetwork: OmsNetworkModule,
    val generalProviders: GeneralProvidersModule,
    val core: ArticleComponent
)
