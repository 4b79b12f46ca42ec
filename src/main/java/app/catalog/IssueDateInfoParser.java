package app.catalog;

import android.text.TextUtils;

import com.evsanor.android.core.catalog.IssueDateInfo;

import org.xml.sax.Attributes;

import app.ui2.MutableRef;
import logging.Logger;

/**
 * Reads the attributes of a {@code <date>} element of the issue-dates answers into the
 * IssueDateInfo held by a ref; the element's text, the date itself, is read by its own listener.
 * The attributes use the catalog's names: {@code cid}, {@code issue-id}, {@code issue-version}
 * and {@code issue-revision}. Missing attributes leave the info's values as they are.
 */
public final class IssueDateInfoParser {

	private IssueDateInfoParser() {
	}

	/** ref.value must hold an IssueDateInfo; it is filled in place and stays in the ref. */
	public static void parseAttributes(MutableRef ref, Attributes attributes) {
		IssueDateInfo info = (IssueDateInfo) ref.value;
		String cid = attributes.getValue("cid");
		if (!TextUtils.isEmpty(cid)) {
			info.cid = cid;
		}
		String issueId = attributes.getValue("issue-id");
		if (!TextUtils.isEmpty(issueId)) {
			info.issueId = issueId;
		}
		info.issueVersion = parseInt(attributes.getValue("issue-version"), info.issueVersion);
		info.issueRevision = parseInt(attributes.getValue("issue-revision"), info.issueRevision);
	}

	/** A bad number is logged and leaves the previous value. */
	private static int parseInt(String value, int fallback) {
		if (TextUtils.isEmpty(value)) {
			return fallback;
		}
		try {
			return Integer.parseInt(value.trim());
		} catch (NumberFormatException e) {
			Logger.log(e);
			return fallback;
		}
	}
}
