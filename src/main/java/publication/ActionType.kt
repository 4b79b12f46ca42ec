package publication

/**
 * The main action of a publication screen for the selected issue: read it (it is in the library
 * or free to open), subscribe, open it with premium, buy this one issue, or install the full version.
 */
enum class ActionType {
    Read,
    Subscribe,
    PremiumRead,
    BuyIssue,
    /** The issue needs the full version of the app, which is to be installed. */
    InstallVersion
}
