package app.ui2;

import java.util.Date;

/**
 * What the catalog, library and reader screens read from one catalog item (a publication or one of
 * its issues): its ids, title and issue, how it is sold, and whether it can be listened to.
 */
public interface CatalogItem {

	/** The catalog id of the publication. */
	String getCid();

	String getTitle();

	/** The date of the issue; null when the item names no issue. */
	Date getIssueDate();

	/** The version of the issue's content; a newer version replaces a downloaded copy. */
	int getIssueVersion();

	/** The version below which downloaded copies of the item must be removed; may be empty. */
	String getExpungeVersion();

	/** How often the publication comes out, as the catalog sends it (see Period). */
	String getSchedule();

	/** True when the item can be read without a subscription. */
	boolean isFree();

	/** True when a sponsor pays for the item. */
	boolean isSponsored();

	/** True when the publication has supplements that come with its issues. */
	boolean hasSupplements();

	/** The URL of a preview of the item, or null when there is none. */
	String getPreviewUrl();

	/** True when the item's articles can be read aloud (radio). */
	boolean isRadioSupported();

	/** True when the item's pages can be read in the smart (text) layout. */
	boolean getEnableSmart();

	/** The name of the service the item comes from, or null when no known service has it. */
	String getServiceName();
}
