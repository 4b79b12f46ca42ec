/*
 * An adapter base for search lists that is both a BaseAdapter and Filterable, with an empty
 * clear() hook.
 */
package app.search;

import android.widget.BaseAdapter;
import android.widget.Filterable;

public abstract class SearchAdapter extends BaseAdapter implements Filterable {
    /**
     * Does nothing here; subclasses override it to drop their items.
     */
    public void clear() {
    }
}
