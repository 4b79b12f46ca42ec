package app.catalog2;

/**
 * A region inside a country in the catalog's category tree. A catalog query for the categories of
 * a country filter returns its regions; a region with sub-regions is opened by querying again with
 * the region set on the filter.
 */
public class CatalogRegion extends CategoryInfo {

	public CatalogRegion() {
	}

	public CatalogRegion(String id, String name) {
		super(id, name);
	}

	/** How many publications of the current catalog the region holds (its {@link #count}). */
	public int getPublicationsCount() {
		return count;
	}
}
