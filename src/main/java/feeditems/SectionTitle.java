package feeditems;

import com.evsanor.android.reading.nativeflow.model.HomeFeedSection;

import items.ListItem;

/** Title row of a home feed section, above the section's first item. */
public class SectionTitle extends ListItem {

    /** View type of the row (the section layout of HomefeedViewHolderFactory). */
    public static final int TYPE = 10;

    public final HomeFeedSection section;

    public SectionTitle(HomeFeedSection section) {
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
