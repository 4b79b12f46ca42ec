package blocks

import com.evsanor.android.reading.nativeflow.model.HomeFeedSection
import items.ListItem

/**
 * The block that follows a run of a section's stories when the section goes on past the page:
 * the row continuing [section] (ContinueSectionViewHolder).
 */
class HomefeedSectionContinue(@JvmField val section: HomeFeedSection?) : ListItem() {

    override fun getTitle(): String? = section?.title

    override fun getItemId(): Long = 31L * TYPE + (section?.hashCode() ?: 0)

    override fun getType(): Int = TYPE

    companion object {
        /** View type of the row (the section-continue layout of HomefeedViewHolderFactory). */
        const val TYPE = 11
    }
}
