package tracking

/** Where a reading session happens, for [ReadingTracker]: its name ("Pages", "Document") and type id. */
class ReadingSource(@JvmField val name: String, @JvmField val type: Int)
