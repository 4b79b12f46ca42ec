/*
 * Function that turns a Long id into a new Collection with the title and public flag given at
 * construction, and with type fixed at 2.
 */
package app.collections.store;

import com.evsanor.android.reading.nativeflow.model.Collection;

public final class CollectionFactory implements io.reactivex.functions.Function {
    public final String title;
    public final boolean isPublic;

    public CollectionFactory(String title, boolean isPublic) {
        this.title = title;
        this.isPublic = isPublic;
    }

    @Override
    public final Object apply(Object o1) {
        final Long o1Id = (Long) o1;
        final Collection col = new Collection();
        col.numericId = o1Id;
        col.name = title;
        col.isPublic = isPublic;
        // CollectionListParser keeps type 2 collections even when includeAll is off.
        col.type = 2;
        return col;
    }
}
