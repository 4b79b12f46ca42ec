package app.tracking

/** The component of a barrier event (BarrierContext.component); Gson writes it as "component". */
class BarrierComponent
