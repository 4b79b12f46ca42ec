/*
 * Builds a lowercase navigation path from an optional filter and search key, and opens a fragment
 * tagged with it through shareHelper; the other two functions are thin wrappers.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")

package app.nav

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import app.di.ServiceLocator
import com.evsanor.android.core.catalog.NewspaperFilter
import kotlin.Pair as Pair2
import kotlin.enums.EnumEntries as EnumEntryList
import java.util.Locale

object FilterNavigator {

@JvmStatic
fun <T : Enum<T>> enumEntries(entries: Array<T>): EnumEntryList<T> = kotlin.enums.enumEntries(entries)

@JvmStatic
fun namedPair(value: Any?): Pair2<String, Any?> = Pair2("name", value)

@JvmStatic
fun openFilter(activity: FragmentActivity, newspaperFilter: NewspaperFilter?, searchKey: String?) {
    val builder = StringBuilder()

    // Slug is preferred; name is used only when slug is empty.
    val name = newspaperFilter?.let {
        if (TextUtils.isEmpty(it.slug)) {
            it.name
        } else {
            it.slug
        }
    }

    // A null, empty or exact "all" name adds no segment.
    if ("all" != name && !name.isNullOrEmpty()) {
        builder.append("/")
        builder.append(name)
    }

    if (!searchKey.isNullOrEmpty()) {
        builder.append("/filter=")
        builder.append(searchKey)
    }

    if (builder.isEmpty()) {
        builder.append("/")
    }

    // Slug "Sports" with key "Tech" gives "/sports/filter=tech", and neither gives "/"; the result
    // is then cut to 100 characters.
    var navigation = builder.toString().lowercase(Locale.US)
    navigation = navigation.substring(0, minOf(100, navigation.length))

    ServiceLocator.getInstance().shareHelper.openFragmentWithTag(activity, navigation)
}
}
