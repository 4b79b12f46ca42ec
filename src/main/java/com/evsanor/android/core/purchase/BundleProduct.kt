package com.evsanor.android.core.purchase

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * A bundle product of the service (a subscription or one-off bundle of publications), as the
 * server lists it for an issue or among the user's products.
 */
class BundleProduct(
    val id: Int,
    val name: String?,
    val isSubscription: Boolean,
    val isConsumable: Boolean,
    val isAutoRenewable: Boolean,
    val formattedPrice: String?,
    val dateLimit: IssueDateLimit
) : Parcelable {

    /**
     * The bundle still gives access: it has no last issue date, or that date is not past.
     */
    val isEligible: Boolean
        get() {
            val to = dateLimit.issueDateTo ?: return true
            return !to.before(Date())
        }

    /** The last issue date the bundle covers, and how the server qualifies it (issue-date-to-type). */
    class IssueDateLimit(val issueDateTo: Date?, val type: String?)

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(id)
        out.writeString(name)
        out.writeInt(if (isSubscription) 1 else 0)
        out.writeInt(if (isConsumable) 1 else 0)
        out.writeInt(if (isAutoRenewable) 1 else 0)
        out.writeString(formattedPrice)
        out.writeLong(dateLimit.issueDateTo?.time ?: -1L)
        out.writeString(dateLimit.type)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<BundleProduct> = object : Parcelable.Creator<BundleProduct> {
            override fun createFromParcel(parcel: Parcel): BundleProduct {
                val id = parcel.readInt()
                val name = parcel.readString()
                val isSubscription = parcel.readInt() == 1
                val isConsumable = parcel.readInt() == 1
                val isAutoRenewable = parcel.readInt() == 1
                val formattedPrice = parcel.readString()
                val time = parcel.readLong()
                val type = parcel.readString()
                val limit = IssueDateLimit(if (time >= 0L) Date(time) else null, type)
                return BundleProduct(id, name, isSubscription, isConsumable, isAutoRenewable, formattedPrice, limit)
            }

            override fun newArray(size: Int): Array<BundleProduct?> = arrayOfNulls(size)
        }
    }
}
