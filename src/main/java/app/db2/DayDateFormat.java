/*
 * Hands each thread its own yyyy-MM-dd formatter, since SimpleDateFormat is not thread-safe.
 */
package app.db2;

import java.text.SimpleDateFormat;
import java.util.Locale;

public final class DayDateFormat extends ThreadLocal {
    @Override
    public final Object initialValue() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }
}
