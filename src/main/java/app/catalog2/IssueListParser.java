/*
 * Turns the "cids" entries of a JSON object into Publication objects, each with a lowercased cid,
 * an issue date, a publish date and optional integer and string fields. An entry is kept only when
 * at least one field differs from the new Publication's starting value. Entries whose date is
 * empty or cannot be parsed are dropped. The source JSON is cleared once every entry has been
 * read.
 */
package app.catalog2;

import android.text.TextUtils;

import com.evsanor.android.core.catalog.Publication;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.Callable;

import data.JsonObject;
import logging.Logger;

public final class IssueListParser implements Callable {
	public final JsonObject json;

	public IssueListParser(JsonObject json) {
		this.json = json;
	}

	@Override
	public final Object call() {
		ArrayList writer;
		// A fixed US locale keeps the digit and date parsing the same whatever the device locale
		// is.
		Locale locale = Locale.US;
		// SimpleDateFormat is not thread-safe, so each call makes its own formatters.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", locale);
		SimpleDateFormat simpleDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", locale);
		writer = new ArrayList<>();
		// A null JSON object yields an empty list.
		if (json != null) {
			JsonObject cidObject = json.getObject("cids");
			for (JsonObject jsonObject : cidObject.items) {
				Publication publication = new Publication();
				publication.cid = jsonObject.getString("cid");
				publication.cid = publication.cid.toLowerCase(locale);
				boolean updated = false;
				try {
					String dateString = jsonObject.getString("date");
					// Entries without an issue date are skipped
					if (TextUtils.isEmpty(dateString)) {
						continue;
					}
					Date date = simpleDateFormat.parse(dateString);
					// The Publication is new on each pass, so this compares against its default
					// issue date, and a parsed date normally marks the entry as updated.
					if (!date.equals(publication.issueDate)) {
						updated = true;
						publication.issueDate = date;
					}
				} catch (ParseException e) {
					Logger.log(e);
					continue;
				}
				// A missing or unparsable activation time falls back to the current time, so every
				// kept entry has a publish date.
				Date date = null;
				try {
					String dateTimeString = jsonObject.getString("activated");
					if (TextUtils.isEmpty(dateTimeString)) {
						date = new Date();
					} else {
						date = simpleDateTimeFormat.parse(dateTimeString);
					}
				} catch (ParseException e) {
					date = new Date();
					Logger.log(e);
				}
				if (!date.equals(publication.publishDate)) {
					updated = true;
					publication.publishDate = date;
				}
				if (jsonObject.getString("layout-version") != null) {
					// Integer.parseInt throws NumberFormatException on non-numeric text, and
					// nothing here catches it, so one bad value ends the whole call.
					int value = Integer.parseInt(jsonObject.getString("layout-version"));
					// The != binds tighter than |, so this ORs in the comparison; for example, a
					// default of 0 and a value of 3 sets updated to true.
					updated = updated | publication.radioStations != value;
					publication.radioStations = value;
				}
				if (jsonObject.getString("sound-disabled") != null) {
					int value = Integer.parseInt(jsonObject.getString("sound-disabled"));
					updated = updated | publication.radioType != value;
					publication.radioType = value;
				}
				// If both keys are present, expunge-id takes precedence and expunge-version is
				// ignored.
				if (jsonObject.getString("expunge-id") != null) {
					String value = jsonObject.getString("expunge-id");
					updated |= !value.equals(publication.expungeVersion);
					publication.expungeVersion = value;
				} else if (jsonObject.getString("expunge-version") != null) {
					String value = jsonObject.getString("expunge-version");
					updated |= !value.equals(publication.expungeVersion);
					publication.expungeVersion = value;
				}
				if (jsonObject.getString("issue-version") != null) {
					int value = Integer.parseInt(jsonObject.getString("issue-version"));
					updated = updated | publication.issueVersion != value;
					publication.issueVersion = value;
				}
				if (jsonObject.getString("width") != null) {
					int value = Integer.parseInt(jsonObject.getString("width"));
					updated = updated | publication.pageCount != value;
					publication.pageCount = value;
				}
				if (jsonObject.getString("height") != null) {
					int value = Integer.parseInt(jsonObject.getString("height"));
					updated = updated | publication.downloadProgress != value;
					publication.downloadProgress = value;
				}
				if (updated) {
					writer.add(publication);
				}
			}
			// Clearing happens only after the loop, so every entry is read before the object is
			// emptied.
			json.clear();
		}
		return writer;
	}
}
