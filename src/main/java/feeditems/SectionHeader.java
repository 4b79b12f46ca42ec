package feeditems;

import com.evsanor.android.reading.nativeflow.model.HomeFeedSection;

import items.ListItem;

/**
 * Row closing a home feed section (top news, categories and the like, kinds 7, 6, 4 and 0) after
 * its last item, which leads on to the whole section; null when the section is not known.
 */
public class SectionHeader extends ListItem {

    /** View type of the row (the section_header layout of HomefeedViewHolderFactory). */
    public static final int TYPE = 24;

    public final HomeFeedSection section;

    public SectionHeader(HomeFeedSection section) {
        this.section = section;
    }

    @Override
    public String getTitle() {
        return section != null ? section.title : null;
    }

    @Override
    public long getItemId() {
        return 31L * TYPE + (section != null ? section.hashCode() : 0);
    }

    @Override
    public int getType() {
        return TYPE;
    }
}
