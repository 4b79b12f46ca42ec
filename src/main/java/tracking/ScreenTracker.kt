package tracking

/** The screens reported to the trackers when they come up (PageTracker.trackScreen). */
class ScreenTracker {
    enum class Screen { MY_LIBRARY }
}
