/*
 * Function that turns a JSON array of collection objects into a sorted list of Collection models.
 * Entries whose id is in the loader's selectedIds are marked as selected.
 */
package app.collections.sync;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.evsanor.android.reading.nativeflow.model.Collection;

import java.util.Collections;
import java.util.LinkedList;
import java.util.Set;

public final class CollectionListParser implements io.reactivex.functions.Function {
    public final BaseCollectionLoader loader;
    public final boolean includeAll;

    public CollectionListParser(BaseCollectionLoader loader, boolean includeAll) {
        this.loader = loader;
        this.includeAll = includeAll;
    }

    @Override
    public final Object apply(Object o1) {
        JsonElement element = (JsonElement) o1;
        BaseCollectionLoader loader = this.loader;
        // Gson throws if the element is not an array, or below if an entry is not an object.
        JsonArray array = element.getAsJsonArray();
        LinkedList list = new LinkedList<>();
        for (int i = 0; i < array.size(); i++) {
            Collection collection = new Collection(array.get(i).getAsJsonObject());
            Set<String> selectedIds = loader.selectedIds;
            boolean selected = selectedIds != null && selectedIds.contains(collection.id);
            // unless includeAll, keep only type 2, selected and "readlater" collections
            if (includeAll || collection.type == 2 || selected || collection.id.equals("readlater")) {
                list.add(collection);
                collection.selected = selected;
            }
        }
        Collections.sort(list, new TitleComparator());
        // Collections.sort is stable, and the order comparator already breaks ties by name
        // ignoring case. The first sort therefore only orders names that differ in case alone, so
        // "Work" stays before "work".
        Collections.sort(list, new BaseCollectionLoader.CollectionOrderComparator());
        return list;
    }
}
