package com.evsanor.android.iap

import android.os.Parcel
import android.os.Parcelable
import com.android.billingclient.api.ProductDetails

/**
 * A store product the server offers for an issue (a get-issues product id). The store's details,
 * once known, fill in the title and price (GetIssuesResponse.applyProductDetails); price is in
 * currency units, e.g. 4.99.
 */
class IapProduct(val productId: String) : Parcelable {
    var details: ProductDetails? = null
    var hasOffers: Boolean = false
    var formattedPrice: String? = null
    var title: String? = null
    var price: Float = 0f
    var currencyCode: String = ""

    /** The server's name of the product (a bundle's name), its place among the products (higher first), and the publications (cids) a bundle product covers. */
    var name: String? = null
    var sortOrder: Int? = null
    var publications: List<String> = emptyList()

    /** The store's details, or null before they are loaded. */
    val productDetails: ProductDetails?
        get() = details

    // The store details do not travel through a parcel: they are loaded again from the store.
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(productId)
        out.writeInt(if (hasOffers) 1 else 0)
        out.writeString(formattedPrice)
        out.writeString(title)
        out.writeFloat(price)
        out.writeString(currencyCode)
        out.writeString(name)
        out.writeInt(sortOrder ?: Int.MIN_VALUE)
        out.writeStringList(publications)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<IapProduct> = object : Parcelable.Creator<IapProduct> {
            override fun createFromParcel(parcel: Parcel): IapProduct =
                IapProduct(parcel.readString() ?: "").apply {
                    hasOffers = parcel.readInt() == 1
                    formattedPrice = parcel.readString()
                    title = parcel.readString()
                    price = parcel.readFloat()
                    currencyCode = parcel.readString() ?: ""
                    name = parcel.readString()
                    sortOrder = parcel.readInt().takeIf { it != Int.MIN_VALUE }
                    publications = parcel.createStringArrayList() ?: emptyList()
                }

            override fun newArray(size: Int): Array<IapProduct?> = arrayOfNulls(size)
        }
    }
}
