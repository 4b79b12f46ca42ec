package ads

/**
 * The ads feature of the app's component (provided once per component by AdsFactory and handed
 * to the analytics feature with the other features).
 */
interface AdsService
