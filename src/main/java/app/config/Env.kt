package app.config

/** The build's environment switches. */
object Env {
    /** The resources cache of a debug build; release builds have none (null). */
    @JvmStatic
    fun useResourcesCache(): Any? = null
}
