package ads

/**
 * The ads the app shows outside the feeds: the placement of each screen and position that has one
 * ([placements], as the app's component configures them). A screen shows nothing where the
 * repository has no placement.
 */
class AdsRepository(private val placements: Map<Pair<AdScreen, AdPosition>, AdPlacement> = emptyMap()) {

    /** The ad of [screen] at [position], or null when none is placed there. */
    fun getPlacement(screen: AdScreen, position: AdPosition): AdPlacement? = placements[screen to position]

    /** Same as [getPlacement]. */
    fun getAd(screen: AdScreen, position: AdPosition): AdPlacement? = getPlacement(screen, position)
}
