package app.filter

/**
 * The filter state of the publications a hub shows, as the hub model publishes it
 * (PublicationsHubViewModel2.getPublications); the screen only observes that it changed.
 */
class FilterState
