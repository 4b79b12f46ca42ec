package app.di

import app.general.GeneralProvidersModule
import app.oms.OmsNetworkModule

/** The main navigation's graph: its modules over the core graph [core]. */
class MainNavigationComponent(
    val generalProviders: GeneralProvidersModule,
    val omsNetwork: OmsNetworkModule,
    val core: ArticleComponent
)
