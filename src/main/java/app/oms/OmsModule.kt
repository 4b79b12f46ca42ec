package app.oms

/** Where the OMS feature's graph is published at start. */
object OmsModule {
    lateinit var component: OmsModuleComponent
}
