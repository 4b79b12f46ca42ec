/*
 * Function that returns a new ArrayList of the given collections sorted with
 * CollectionOrderComparator, leaving the input list in its order. As a FeatureManager callback, it
 * passes the completed flag to FacebookSdk.h.
 */
package app.collections.sync;

import com.facebook.FacebookSdk;
import com.facebook.internal.FeatureManager;
import com.evsanor.android.reading.nativeflow.model.Collection;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class CollectionSortCallback implements io.reactivex.functions.Function, FeatureManager.Callback {

    @Override
    public final Object apply(Object collections) {
        List<Collection> cols = (List<Collection>) collections;
        ArrayList<Collection> sortedCollections = new ArrayList<>(cols);
        Collections.sort(sortedCollections, new BaseCollectionLoader.CollectionOrderComparator());
        return sortedCollections;
    }

    @Override
    public final void onCompleted(boolean enabled) {
        FacebookSdk.h(enabled);
    }
}
