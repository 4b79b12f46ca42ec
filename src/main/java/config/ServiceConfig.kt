package config

/**
 * A service's settings from its configuration answer (feed.ConfigMapper): the analytics page view
 * debounce, the image server's download URL and the radio's URL, for the service [serviceId].
 */
class ServiceConfig {
    @JvmField var pageViewDebounceTimeout: Int = 0
    @JvmField var imageServerUrl: String = ""
    @JvmField var radioUrl: String = ""
    @JvmField var serviceId: String? = null
}
