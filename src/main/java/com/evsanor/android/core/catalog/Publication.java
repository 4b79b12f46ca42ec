package com.evsanor.android.core.catalog;

import android.text.TextUtils;

import com.nacion2.xalokpaper2.R;
import com.evsanor.android.core.Service;

import app.catalog2.Country;
import app.catalog2.ImageMetadata;
import app.catalog2.Language;
import app.catalog2.VersionedItem;

import app.di.ServiceLocator;

import app.documents.DocumentLibrary.DocumentInfo;

import app.dradavo.MyLibraryItem;

import logging.Logger;

import app.ui2.CatalogItem;
import app.ui2.Period;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Pattern;

/**
 * This class hold all the values used by the app to
 * store publication data.
 */
public final class Publication extends VersionedItem implements Cloneable, CatalogItem {

	/**
	 * Any unrecognized value, including null, parses as Newspaper, so Newspaper must stay the
	 * fallback type.
	 */
	public enum ContentType {
		Newspaper,
		Magazine,
		Book,
		Document;

		/**
		 * Matching ignores case, so "magazine" and "MAGAZINE" both give Magazine.
		 */
		public static ContentType parse(String s) {
			if ("Magazine".equalsIgnoreCase(s)) {
				return ContentType.Magazine;
			}
			else if ("Book".equalsIgnoreCase(s)) {
				return ContentType.Book;
			}
			else if ("Document".equalsIgnoreCase(s)) {
				return ContentType.Document;
			}
			else {
				return ContentType.Newspaper;
			}
		}

		/**
		 * @return a string describing this content's type to be used for Analytics
		 */
		public String getAnalyticsName() {
			switch (this) {
				case Newspaper:
					return "newspaper";
				case Magazine:
					return "magazine";
				case Book:
					return "book";
				case Document:
					return "document";
			}
			// Reached only if a constant is added without a case above.
			return "";
		}

		/**
		 * @return a string describing this content's type to present to the user
		 - needs to be localized
		 */
		public String getLocalizedName() {
			switch (this) {
				case Magazine:
					return ServiceLocator.getInstance().context.getResources().getString(R.string.magazines);
				case Book:
					return ServiceLocator.getInstance().context.getResources().getString(R.string.books);
				case Document:
					return ServiceLocator.getInstance().context.getResources().getString(R.string.documents);
				default:
					return ServiceLocator.getInstance().context.getResources().getString(R.string.newspapers);
			}
		}
	}

	/**
	 * Applied after NFKD decomposition, which splits accented letters into a base letter plus
	 * combining marks, so removing the marks leaves the plain letter.
	 */
	public static final Pattern DIACRITICS_PATTERN = Pattern.compile("\\p{InCombiningDiacriticalMarks}+");

	/**
	 * Seven day slots, each either that day's letter in either case or '-', then anything; DOTALL
	 * lets the tail span line breaks.
	 */
	public static final Pattern SCHEDULE_PATTERN = Pattern.compile("[Ss-][Mm-][Tt-][Ww-][Tt-][Ff-][Ss-].*", Pattern.DOTALL);

	public String cid;
	public String parentCid;
	public String alternateCid;
	public String sourceCid;
	public String title;
	public Date issueDate;
	public Date publishDate;
	public ContentType type = ContentType.Newspaper;
	public String description;
	public String schedule;
	public String subtitle;
	public ImageMetadata settings;
	public long fileSize;
	public String country;
	public String region;
	public String language;
	public int pageCount;

	public int radioStations;
	public int radioType;
	public boolean enableSmart;

	public boolean hidden;
	public boolean free;

	public List<Publication> supplements;
	public int supplementCount;
	public String expungeVersion = "";

	public String path;
	public ArrayList sections;
	public ArrayList bookmarks;
	public ArrayList articles;
	public int issueVersion;
	/** The reader's access to this publication as the catalog reports it (0 until reported). */
	public int accessState;
	public String shortTitle;
	public String sortTitle;

	public boolean locked;
	public boolean readOnly;

	public boolean expired;
	public int pageIndex;

	public Publication parent;
	public ArrayList issueList;
	public final ArrayList children = new ArrayList();
	public Country downloadInfo;
	public Language thumbnailInfo;

	public boolean sticky;
	public boolean visible = true;
	public Integer position;

	public boolean deleted;
	public boolean radioEnabled;
	public boolean smart;
	public DocumentInfo documentInfo;

	public int rank;

	public int downloadProgress;
	public String folder;
	public boolean hasCover;

    /**
     * documentInfo.source must be non-null.
     */
    public static Publication fromDocument(DocumentInfo documentInfo) {
        Publication value = new Publication();
        value.cid = String.valueOf(documentInfo.id);
        value.title = documentInfo.title;
        value.type = ContentType.Document;
        value.sourceCid = documentInfo.source.cid;
        value.documentInfo = documentInfo;
        return value;
    }

	/**
	 * The catalog item of a My Library item, as {@link #fromDownloadItem(MyLibraryItem)} builds it.
	 */
	public static Publication from(MyLibraryItem item) {
		return fromDownloadItem(item);
	}

	/**
	 * Local library items are built hidden; serviceId keeps its default when no service has the
	 * item's name.
	 */
	public static Publication fromDownloadItem(MyLibraryItem downloadItem) {
		Publication result = new Publication();
		String serviceName = downloadItem.getServiceName();
		Service service = serviceName != null ? ServiceLocator.getInstance().getServiceManager().findByName(serviceName) : null;
		if (service != null) {
			result.serviceId = service.id;
		}
		result.cid = downloadItem.getCid();
		result.title = downloadItem.getTitle();
		result.issueDate = downloadItem.getIssueDate();
		result.visible =  !downloadItem.isLocal;
		return result;
	}

	/**
	 * A publication a sponsored hotspot features (listed after the catalog's in a hotspot-featured
	 * search): its cid and title, and its type when the entry names one of the content types.
	 */
	public static Publication create(featured.FeaturedItem item) {
		Publication result = new Publication();
		result.cid = item.getCid();
		result.title = item.getTitle();
		for (ContentType type : ContentType.values()) {
			if (type.name().equalsIgnoreCase(item.getType())) {
				result.type = type;
			}
		}
		return result;
	}

	public Publication() {
	}

	@Override
	public Object clone() {
		try {
			return super.clone();
		}
		catch (CloneNotSupportedException e) {
			Logger.error(e);
		}
		return null;
	}

	/**
	 * Returns null for null, empty or unrecognized input. Keywords are matched case-insensitively.
	 */
	public static Period parseSchedule(String schedule) {
		if (schedule != null && schedule.length() > 0) {
			String lowerInput = schedule.toLowerCase(Locale.US);
			if ("daily".equals(lowerInput)
					|| "smtwsfs".equals(lowerInput)) {
				return Period.Daily;
			}
			else if ("weekly".equals(lowerInput)) {
				return Period.Weekly;
			}
			else if ("biweekly".equals(lowerInput)
					|| "bi-weekly".equals(lowerInput)
					|| "fortnightly".equals(lowerInput)
					|| "smtwtfsbiweekly".equals(lowerInput)) {
				return Period.BiWeekly;
			}
			else if ("monthly".equals(lowerInput)) {
				return Period.Monthly;
			}
			else if ("bimonthly".equals(lowerInput)
					|| "bi-monthly".equals(lowerInput)) {
				return Period.BiMonthly;
			}
			else if ("quarterly".equals(lowerInput)) {
				return Period.Quarterly;
			}
			else if ("semiannual".equals(lowerInput)
					|| "semi annual".equals(lowerInput)
					|| "semi-annual".equals(lowerInput)) {
				return Period.HalfYearly;
			}
			else if ("annual".equals(lowerInput)) {
				return Period.Yearly;
			}
			else if ("biannual".equals(lowerInput)
					|| "bi-annual".equals(lowerInput)) {
				return Period.BiYearly;
			}
			else if ("irregular".equals(lowerInput)) {
				return Period.Irregular;
			}
			else if ("oneoff".equals(lowerInput)
					|| "one-off".equals(lowerInput)) {
				return Period.OneOff;
			}
			else if (schedule.length() >= 7) {
				// The first seven characters may be a day mask such as "SMTWTFS", with '-' for days without an issue
				String schedulePrefix = schedule.substring(0, 7);
				// Every copy of the prefix is removed, so the suffix is always at least seven
				// characters shorter and the recursion ends.
				String scheduleSuffix = schedule.replace(schedulePrefix, "").trim();
				Period parsedSuffix = parseSchedule(scheduleSuffix);
				// A suffix period declared after Weekly in Period, such as "biweekly" in "SMTWTFS
				// biweekly", overrides the day count.
				if (parsedSuffix != null && parsedSuffix.ordinal() > Period.Weekly.ordinal()) {
					return parsedSuffix;
				}
				if (SCHEDULE_PATTERN.matcher(schedulePrefix).matches()) {
					int len = Math.min(7, schedulePrefix.length());
					int actualLen = 0;
					for (int i = 0; i < len; i++) {
						if (schedulePrefix.charAt(i) != '-') {
							actualLen++;
						}
					}
					if (actualLen == 1) {
						return Period.Weekly;
					}
					else if (actualLen >= 5) {
						return Period.Daily;
					}
				}
			}
		}
		return null;
	}

	public String getNormalizedTitle() {
		StringBuilder sb = new StringBuilder();
		// title must be non-null. E.g. "Café" decomposes and is stripped to "Cafe".
		String normalizedTitle = Normalizer.normalize(title, Normalizer.Form.NFKD);
		sb.append(title);
		if (!title.equals(normalizedTitle)) {
			sb.append(" ");
			sb.append(DIACRITICS_PATTERN.matcher(normalizedTitle).replaceAll(""));
		}
		if (!TextUtils.isEmpty(subtitle)) {
			if (sb.length() > 0) {
				sb.append(" ");
			}
			sb.append(subtitle);
			String normalizedSubtitle = Normalizer.normalize(subtitle, Normalizer.Form.NFKD);
			if (!subtitle.equals(normalizedSubtitle)) {
				sb.append(" ");
				sb.append(DIACRITICS_PATTERN.matcher(normalizedSubtitle).replaceAll(""));
			}
		}
		return sb.toString();
	}

	/**
	 * Returns the newest non-null date among this item and its children, or null if there is none.
	 * children must hold only Publication objects.
	 */
	public Date getLatestIssueDate() {
		Date result = issueDate;
		for (Object child : children) {
			if (result == null || (((Publication) child).issueDate != null && ((Publication) child).issueDate.compareTo(result) > 0)) {
				result = ((Publication) child).issueDate;
			}
		}
		return (result);
	}

	@Override
	public boolean hasSupplements() {
		return supplementCount > 0;
	}

	@Override
	public boolean isFree() {
		return free;
	}

	@Override
	public boolean isSponsored() {
		return false;
	}

	/**
	 * The title is given without a subscription (free or sponsored): the publication screen offers
	 * no subscribe for it.
	 */
	public boolean isComplimentary() {
		return isFree() || isSponsored();
	}

	@Override
	public String getPreviewUrl() {
		return null;
	}

	@Override
	public Date getIssueDate() {
		return issueDate;
	}

	@Override
	public String getTitle() {
		return title;
	}

	/** The publication's name as screens show it in their toolbar: its title. */
	public String getName() {
		return title;
	}

	@Override
	public String getExpungeVersion() {
		return expungeVersion;
	}

	@Override
	public String getCid() {
		return cid;
	}

	@Override
	public int getIssueVersion() {
		return issueVersion;
	}

	@Override
	public String getSchedule() {
		return schedule;
	}

	@Override
	public boolean isRadioSupported() {
		// radioType 1 never supports radio, whatever the other flags are.
		return radioType != 1 && radioEnabled && radioStations > 0;
	}

	@Override
	public boolean getEnableSmart() {
		return enableSmart;
	}

	@Override
	public String getServiceName() {
		Service service = ServiceLocator.getInstance().getServiceManager().findById(serviceId);
		return service != null ? service.getName() : null;
	}

    /**
     * Services are keyed by name across this item and its supplements, recursively. A duplicate
     * name keeps the last service seen, and the result order is unspecified.
     */
    public ArrayList<Service> getServices() {

        Hashtable<String, Service> map = new Hashtable<>();

        Service service = ServiceLocator.getInstance().getServiceManager().findById(serviceId);

        if (service != null) {
            map.put(service.getName(), service);
        }

        if (this.supplements != null && !this.supplements.isEmpty()) {
            for (Publication s : this.supplements) {
                for (Service vservice : (ArrayList<Service>) s.getServices()) {
                    map.put(vservice.getName(), vservice);
                }
            }
        }

        return new ArrayList(map.values());
    }

    public String getResolvedCid() {
        // A non-null alternateCid wins even when it is empty.
        return alternateCid == null ? cid : alternateCid;
    }

    /**
     * Creates the list on first use, so callers may add to the returned list and it stays
     * attached.
     */
    public List<Publication> getSupplements() {
		if (supplements == null) {
			supplements = new ArrayList<Publication>();
		}
		return supplements;
	}

	/**
	 * Cached on first call and not refreshed if title changes later. Only a leading "The " with
	 * capital T is dropped. A null or empty title leaves it null.
	 */
	/** The publication's masthead (its logo images): the same as {@link #settings}. */
	public ImageMetadata getMasthead() {
		return settings;
	}

	public void setMasthead(ImageMetadata masthead) {
		settings = masthead;
	}

	public String getSortTitle() {
		if (sortTitle == null) {
			if (!TextUtils.isEmpty(title)) {
				sortTitle = title.replaceFirst("^The ", "").trim();
			}
		}
		return sortTitle;
	}

	public boolean hasDistinctParent() {
		if (TextUtils.isEmpty(parentCid)) {
			return false;
		}
		// cid must be non-null when parentCid is set.
		return !cid.equals(parentCid);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((cid == null) ? 0 : cid.hashCode());
		result = prime * result
				+ ((issueDate == null) ? 0 : issueDate.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		Publication other = (Publication) obj;
		return (Objects.equals(issueDate, other.issueDate)
				&& Objects.equals(cid, other.cid));
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		if (!TextUtils.isEmpty(title)) {
			// The trailing space stays in the returned text.
			sb.append(title + " ");
		}
		return (sb.length() > 0 ? sb.toString() : super.toString());
	}

	public int getMaxRank() {
		int r = rank;
		// children must hold only Publication objects.
		for (Object child : children) {
			r = Math.max(r, ((Publication) child).rank);
		}
		return r;
	}

	/**
	 * The catalog sends a publication's frequency as its schedule, so a frequency matches when it
	 * is a seven-day mask such as "SMTWTFS" (an issue every day or every week).
	 */
	public static final Pattern FREQUENCY_PATTERN = SCHEDULE_PATTERN;

	/**
	 * ISO 639-2 codes that name no single language: no linguistic content, undetermined, multiple
	 * and uncoded languages.
	 */
	public static final Pattern NO_LANGUAGE_PATTERN = Pattern.compile("zxx|und|mul|mis", Pattern.CASE_INSENSITIVE);

	/** The id of the issue this item stands for, set when it is cloned for one issue date. */
	public String issueId;
	public int issueRevision;

	/** The page shown as this issue's thumbnail. */
	public int pageNumber;
	public String pageId;

	/**
	 * An issue of another title listed before this title's own issues; cleared once it has been
	 * listed.
	 */
	public Publication attachedNewspaper;

	public boolean hasLanguageSupport;
	public int backgroundColor;

	/**
	 * The name of the language with this ISO code in the device's language, or the code itself
	 * when it is not a known ISO code; null for a null or empty code.
	 */
	public static String getLanguageName(String languageCode) {
		if (TextUtils.isEmpty(languageCode)) {
			return null;
		}
		String iso = Language.normalizeCode(languageCode.toLowerCase(Locale.US));
		if (Language.isoLanguages.contains(iso)) {
			return new Locale(iso).getDisplayLanguage(Locale.getDefault());
		}
		return languageCode;
	}

	/** Favourite titles are kept in the locked flag. */
	public boolean isFavorite() {
		return locked;
	}

	public void setFavorite(boolean favorite) {
		locked = favorite;
	}

	public boolean isLocked() {
		return locked;
	}

	/**
	 * Makes this item stand for the issue of the given date; getLatestIssueDate returns it unless
	 * a child has a newer one.
	 */
	public void setLatestIssueDate(Date date) {
		issueDate = date;
	}

	public String getLanguageCode() {
		return language;
	}

	/** A supplement is a publication whose parent is another title. */
	public boolean isSupplement() {
		return hasDistinctParent();
	}

	/** How often the publication comes out, as the catalog sends it. */
	public String getFrequency() {
		return schedule;
	}

	/** The ids of the title's logo images, white and in colour; null when the catalog has none. */
	public ImageMetadata getLogo() {
		return settings;
	}

	/**
	 * The latest state of the item as the catalog's item refresh gives it: the date of its latest
	 * issue, the date it became available, its layout version, whether radio is switched off for
	 * it and the size of its preview image. CatalogManager.saveItemUpdates stores them in the
	 * newspapers table; items without both dates are not stored.
	 */
	public Date latestDate;
	public Date activationDate;
	public int layoutVersion;
	public boolean radioDisabled;
	public int previewWidth;
	public int previewHeight;
}
