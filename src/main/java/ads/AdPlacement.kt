package ads

/**
 * Where and what ad a screen shows, as the ads repository gives it for a screen and position.
 */
sealed class AdPlacement {

    /** A banner ad of the network's ad unit [adUnitId]. */
    class Banner(val adUnitId: String) : AdPlacement()
}
