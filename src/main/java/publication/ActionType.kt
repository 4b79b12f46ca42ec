package publication

/**
 * The main action of a publication screen for the selected issue: read it (it is in the library
 * or free to open), subscribe, open it with premium, or buy this one issue.
 */
enum class ActionType {
    Read,
    Subscribe,
    PremiumRead,
    BuyIssue
}
