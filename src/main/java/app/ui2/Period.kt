/*
 * Publication frequencies; each one becomes a localized label by looking up its string resource
 * through a Context.
 */
package app.ui2

import android.content.Context
import com.nacion2.xalokpaper2.R

enum class Period(value: Int) {
    Daily(0),
    Weekly(1),
    BiWeekly(2),
    Monthly(3),
    BiMonthly(4),
    Quarterly(5),
    HalfYearly(6),
    Yearly(7),
    BiYearly(8),
    Irregular(9),
    OneOff(10),
    Months(11);

    /**
     * This is an overload that takes a Context, separate from the default toString, which still
     * returns the constant's name.
     */
    fun toString(context: Context): String {
        val resId = when(this) {
            Daily -> R.string.period_daily
            Weekly -> R.string.period_weekly
            BiWeekly -> R.string.period_biweekly
            Monthly -> R.string.period_monthly
            BiMonthly -> R.string.period_bimonthly
            Quarterly -> R.string.period_quarterly
            HalfYearly -> R.string.period_half_quarterly
            Yearly -> R.string.period_yearly
            BiYearly -> R.string.period_biyearly
            Irregular -> R.string.period_irregular
            // Months and OneOff share one label, so their text cannot tell them apart.
            Months, OneOff -> R.string.period_once
        }

        return context.getString(resId)
    }

    companion object
}
