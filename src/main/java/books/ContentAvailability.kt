package books

/**
 * What the user can do with a book's content: the result of the licence check that the details
 * screen, the open flow and the download progress read. Callers test the kind with `is`, and a
 * `when` over it need not list every kind, so the class stays open to the kinds below only by
 * convention.
 */
abstract class ContentAvailability {

    /** Nothing is known yet (no successful details load). */
    object None : ContentAvailability()

    /** Only the free sample can be read. */
    object Sample : ContentAvailability()

    /** The licence check failed or there is no book: nothing can be opened. */
    object Unavailable : ContentAvailability()

    /** The book has products, but none of them is free. */
    object NoPriceFound : ContentAvailability()

    /** No product gives access to the book. */
    object NotAvailable : ContentAvailability()

    /** Readable, but the licence cannot be renewed. */
    object Restricted : ContentAvailability()

    /** Readable through the user's subscription. */
    object Subscription : ContentAvailability()

    /** Can be got (downloaded) but is not readable yet. */
    object Download : ContentAvailability()

    /** The user holds a licence; [accessStatus] is the licence service's reply. */
    class Available(val accessStatus: BookAccessStatus) : ContentAvailability()

    /** The book can be bought through one of [products] (empty when the book has no prn). */
    class Purchasable(val products: List<BookPurchaseProduct>) : ContentAvailability() {
        /** The one product (a free one) that gives access. */
        constructor(product: BookPurchaseProduct) : this(listOf(product))
    }

    /** Readable because a sponsor pays for the user's access to the publication. */
    class Sponsored(val sponsorship: Sponsorship) : ContentAvailability()

    /** Readable because a sponsor pays for this book. */
    class SponsoredBook(val sponsorship: Sponsorship) : ContentAvailability()

    /** Who pays for a sponsored access; the details screen shows the sponsor's name. */
    class Sponsorship(val sponsor: Sponsor?)

    class Sponsor(val name: String?)
}
