package app.sections

/** A row of the radio's table of contents: a section's title, its article count and whether it is the current one. */
class SectionItem(
    @JvmField val type: Int,
    @JvmField val title: String?,
    @JvmField val count: String?,
    @JvmField val isSelected: Boolean,
    @JvmField val icon: Any?
)
