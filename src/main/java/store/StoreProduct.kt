package store

/**
 * A product as the store describes it: its offers, each priced in phases (a free trial is a first
 * phase that costs nothing).
 */
class StoreProduct(val offers: List<Offer>?) {

    class Offer(val pricing: Pricing?)

    /** The offer's pricing phases, in the order they apply. */
    class Pricing(val phases: List<Phase>)

    /** One phase's price in micros of the currency (0 for a free phase). */
    class Phase(val priceMicros: Long)
}
