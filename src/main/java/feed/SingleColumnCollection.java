/*
 * Collection feed that passes all its settings to CollectionFeedBase unchanged and differs only in
 * reporting itself as single-column.
 */
package feed;

import com.evsanor.android.core.Service;
import com.evsanor.android.reading.nativeflow.model.Collection;

public final class SingleColumnCollection extends CollectionFeedBase {

    public SingleColumnCollection(Service service, String name, Collection collectionLink, boolean isTopic, boolean loadSearchTermsArticles) {
        super(service, name, collectionLink, isTopic, loadSearchTermsArticles);
    }

    @Override
    public final boolean isSingleColumn() {
        return true;
    }
}
