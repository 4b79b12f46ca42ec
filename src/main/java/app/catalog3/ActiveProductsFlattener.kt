package app.catalog3

// Emits each active product as a separate item.
internal object ActiveProductsFlattener : (List<*>) -> Any? {
    /**
     * The list is star-projected, so its elements are not type-checked here.
     */
    override fun invoke(activeBooksProducts: List<*>): Any? =
        io.reactivex.Observable.fromIterable(activeBooksProducts)
}
