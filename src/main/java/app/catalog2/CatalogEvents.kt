package app.catalog2

/** Events a service's catalog posts on the bus. */
class CatalogEvents {

    /**
     * A catalog load has merged its categories: [catalog] is the CatalogManager and
     * [customCategories] the custom category nodes (empty when custom categories are off).
     */
    class Update(@JvmField val catalog: CatalogManager, @JvmField val customCategories: List<*>)
}
