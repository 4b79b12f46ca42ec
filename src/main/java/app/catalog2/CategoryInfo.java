package app.catalog2;

import android.text.TextUtils;

import java.util.Date;

/**
 * One node of a service's catalog category tree (a topic, or for {@link CatalogRegion} a region):
 * its server id, name, display name and slug, its place among its siblings, its parent node and how
 * many publications it holds.
 *
 * The catalog parser fills an existing entry in place when the same name comes again, so the
 * fields stay mutable.
 */
public class CategoryInfo {

	/** Server id of the node; may be null for categories the app builds itself. */
	public String id;

	/** The name the server knows the node by; deep links may name a category by it. */
	public String name;

	/** The name shown to the user; the parser falls back to {@link #name}. */
	public String displayName;

	/** The node's short form for navigation paths; the parser falls back to {@link #name}. */
	public String slug;

	/** Position among the siblings; the parser gives 0 when the server sends none. */
	public int order;

	/** The node this one is nested in, or null for a top-level node. */
	public CategoryInfo parent;

	/** How many publications of the current catalog the node holds. */
	public int count;

	/** The newest date seen for the node, used to order nodes by recency. */
	public Date date;

	/** Builds nodes from the category elements of the service's catalog answer. */
	public static final class Factory {
		private Factory() {
		}

		/**
		 * The node of one category element of the service's catalog: name, display name and slug
		 * (both falling back to the name), id and order (0 when absent or not a number).
		 */
		public static CategoryInfo create(long serviceId, xml.XmlNode node) {
			CategoryInfo category = new CategoryInfo();
			category.name = node.getAttribute("name");
			category.displayName = node.hasAttribute("display-name") ? node.getAttribute("display-name") : category.name;
			category.slug = node.hasAttribute("slug") ? node.getAttribute("slug") : category.name;
			category.id = node.hasAttribute("id") ? node.getAttribute("id") : null;
			try {
				category.order = Integer.parseInt(node.getAttribute("order"));
			} catch (NumberFormatException e) {
				category.order = 0;
			}
			return category;
		}
	}

	public CategoryInfo() {
	}

	/** A node known by id and name, shown under its name. */
	public CategoryInfo(String id, String name) {
		this.id = id;
		this.name = name;
		this.displayName = name;
		this.slug = name;
	}

	/** The text to show for the node: the display name, or the name when there is none. */
	public String getTitle() {
		return TextUtils.isEmpty(displayName) ? name : displayName;
	}

	/**
	 * The short form a filter narrowed to this node is named by ("category." + key): the slug, or
	 * the name when there is none.
	 */
	public String getKey() {
		return TextUtils.isEmpty(slug) ? name : slug;
	}

	/**
	 * The code a deep link may name the node by instead of its name: the slug, or the id when
	 * there is no slug.
	 */
	public String getCode() {
		return TextUtils.isEmpty(slug) ? id : slug;
	}

	/** Nodes are the same node when id and name match. */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		CategoryInfo other = (CategoryInfo) o;
		return TextUtils.equals(id, other.id) && TextUtils.equals(name, other.name);
	}

	@Override
	public int hashCode() {
		int result = id != null ? id.hashCode() : 0;
		return 31 * result + (name != null ? name.hashCode() : 0);
	}

	@Override
	public String toString() {
		return getTitle();
	}
}
