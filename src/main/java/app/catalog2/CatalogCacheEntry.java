/*
 * A plain mutable holder pairing a key with a string list, a revision and a timestamp.
 */
package app.catalog2;

import java.util.ArrayList;
import java.util.List;

public final class CatalogCacheEntry {
	public List<String> entries = new ArrayList<>();

	public String key;

	public int revision;
	public long timestamp;
}
