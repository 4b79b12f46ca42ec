package com.evsanor.android.core.catalog;

import java.util.Date;
import java.util.Objects;

import app.ui2.CatalogItem;

/**
 * One issue of a publication as the issue lists and the order screens know it: the issue's date,
 * and, where the server sent them, the issue's id and content version. Two infos are equal when
 * their dates are, so a date picked from a list is found again in a newer list.
 */
public class IssueDateInfo {

	/** The date of the issue; null when none is known. */
	public Date date;

	/**
	 * The date text of a {@code <date>} element of the get-multiple-issue-dates answer, as its
	 * parser fills it; the constructors set it to {@link #date}.
	 */
	public Date issueDate;

	/** The server's id of the issue, or null when the server sent none. */
	public String issueId;

	/** The version of the issue's content. */
	public int issueVersion;

	/** An empty info, for parsers to fill. */
	public IssueDateInfo() {
	}

	/** The issue of the given date; a null date gives an info holding null. */
	public IssueDateInfo(Date date) {
		this.date = date;
		this.issueDate = date;
	}

	/** The issue a catalog item (a publication's issue) names: its date and version. */
	public IssueDateInfo(CatalogItem item) {
		this(item != null ? item.getIssueDate() : null);
		if (item != null) {
			issueVersion = item.getIssueVersion();
		}
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof IssueDateInfo)) return false;
		return Objects.equals(date, ((IssueDateInfo) o).date);
	}

	@Override
	public int hashCode() {
		return date != null ? date.hashCode() : 0;
	}

	@Override
	public String toString() {
		return "IssueDateInfo{date=" + date + ", issueId=" + issueId + ", issueVersion=" + issueVersion + '}';
	}
}
