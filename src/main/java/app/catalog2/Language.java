/*
 * Language entry keyed by its lowercased ISO code, so equality and hashing ignore the name and
 * order. When the code is one of the platform's ISO 639 codes, the given name is replaced by that
 * language's display name in the device locale.
 */
package app.catalog2;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;

import logging.Logger;

public final class Language implements Cloneable {
	public static final HashSet<String> isoLanguages = new HashSet<>();

	static {
		for (String language : Locale.getISOLanguages()) {
			if (!TextUtils.isEmpty(language)) {
				isoLanguages.add(language.toLowerCase());
			}
		}
	}

	public int order;
	public String name;
	public final String iso;

	public Language(String language, String iso2) {
		name = language;
		// A null code throws NullPointerException here.
		iso = iso2.toLowerCase();
		if (!TextUtils.isEmpty(iso) && Language.isoLanguages.contains(iso)) {
			try {
				// Any failure while localizing the name is logged, and the name passed in is kept.
				name = new Locale(iso2).getDisplayLanguage(Locale.getDefault());
			} catch (Exception e) {
				Logger.log(e);
			}
		}
	}

	public Language(int pos, String language, String iso2) {
		this(language, iso2);
		order = pos;
	}

	@Override
	public Object clone() {
		try {
			// The class implements Cloneable, so this shallow copy succeeds and the null return is
			// reached only if cloning fails.
			return super.clone();
		} catch (CloneNotSupportedException e) {
			Logger.log(e);
		}
		return null;
	}

	public static String normalizeCode(String iso) {
		// Maps the legacy Hebrew code iw, which older Java locales report, to he; all other codes
		// pass through unchanged.
		if ("iw".equals(iso)) {
			iso = "he";
		}
		return iso;
	}

	@Override
	public String toString() {
		return "Language{" +
				"mIso='" + iso + '\'' +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Language language = (Language) o;

		return iso.equals(language.iso);
	}

	@Override
	public int hashCode() {
		return iso.hashCode();
	}
}
