package app.catalog2;

import android.text.TextUtils;

import java.util.HashSet;
import java.util.Locale;

/**
 * A country the catalog can be narrowed to: its lower-case ISO 3166 code, its name in the
 * device's language and how many publications of the current catalog come from it.
 */
public final class Country {

	/** Lower-cased two-letter ISO country codes, filled once at class load. */
	private static final HashSet<String> isoCountries = new HashSet<>();

	static {
		for (String country : Locale.getISOCountries()) {
			isoCountries.add(country.toLowerCase(Locale.ROOT));
		}
	}

	/** The code the catalog names the country by (lower case). */
	public final String code;

	/** The name shown to the user. */
	public String name;

	/** How many publications of the current catalog come from the country. */
	public int count;

	public Country(String code, String name) {
		this.code = code == null ? "" : code.toLowerCase(Locale.ROOT);
		this.name = name;
	}

	/**
	 * The country with the given ISO code, named in the device's language, or null for a null,
	 * empty or unknown code.
	 */
	public static Country fromCode(String code) {
		if (TextUtils.isEmpty(code)) {
			return null;
		}
		String iso = code.toLowerCase(Locale.ROOT);
		if (!isoCountries.contains(iso)) {
			return null;
		}
		String name = new Locale("", iso.toUpperCase(Locale.ROOT)).getDisplayCountry(Locale.getDefault());
		return new Country(iso, TextUtils.isEmpty(name) ? iso.toUpperCase(Locale.ROOT) : name);
	}

	/** The ISO code the country's flag image is named by. */
	public String getIsoCode() {
		return code;
	}

	/** Only the code counts. */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;
		return code.equals(((Country) o).code);
	}

	@Override
	public int hashCode() {
		return code.hashCode();
	}

	@Override
	public String toString() {
		return name;
	}
}
