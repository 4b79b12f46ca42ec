/*
 * Holds one issue's server data as a Parcelable: a string map of issue fields, the store products
 * and bundle products for it, its service and its access flags. Accessors read single keys from
 * the map (cid, date, issue-title, subscription-url, price). applyProductDetails merges billing
 * ProductDetails into the products and drops those the store did not return. writeToParcel and
 * CREATOR must move the fields in the same order, or an instance passed between components comes
 * back scrambled.
 */
package com.evsanor.android.core

import android.os.Parcel
import android.os.Parcelable
import com.android.billingclient.api.ProductDetails
import com.evsanor.android.core.Service
import com.evsanor.android.core.purchase.BundleProduct
import com.evsanor.android.iap.IapProduct
import services.DefaultServices
import timber.log.Timber
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.AbstractList
import java.util.Date
import java.util.LinkedList
import java.util.Locale

open class GetIssuesResponse(
        val issueInfo: HashMap<String, String>,
        productList: AbstractList<IapProduct>?,
        bundleProducts: AbstractList<BundleProduct>,
        var service: Service?,
        val allowPreview: Boolean,
        val isAvailable: Boolean,
        var isSubscribed: Boolean,
        var sessionToken: String?
): Parcelable {
    /**
     * Set in the init block: either the given list or, when productList is null, a new empty
     * LinkedList. applyProductDetails removes entries from it in place.
     */
    var products: MutableList<IapProduct>
    var bundleProducts: MutableList<BundleProduct> = bundleProducts
    
    /**
     * For callers without subscription state: isSubscribed becomes false and sessionToken null.
     */
    constructor(
            issueInfo: HashMap<String, String>,
            products: AbstractList<IapProduct>?,
            bundleProducts: AbstractList<BundleProduct>,
            service: Service?,
            allowPreview: Boolean,
            isAvailable: Boolean) : this(
            issueInfo,
            products,
            bundleProducts,
            service,
            allowPreview,
            isAvailable,
            false,
            null
    )

    init {
        this.products = productList ?: LinkedList()
    }

    /**
     * An empty response: no issue fields or products, the service from DefaultServices.create(),
     * preview off and availability on.
     */
    constructor() : this(
            HashMap(),
            ArrayList<IapProduct>(),
            ArrayList<BundleProduct>(),
            DefaultServices.create(),
            false,
            true,
            false,
            null
    )

    companion object {
        @JvmField @Suppress("unused")
        val CREATOR: Parcelable.Creator<GetIssuesResponse> = object : Parcelable.Creator<GetIssuesResponse> {
            // Reads the fields in exactly the order writeToParcel wrote them, with sessionToken
            // before isSubscribed in both. Booleans travel as ints, and only 1 reads back as true.
            override fun createFromParcel(parcel: Parcel): GetIssuesResponse {
                val issueInfo = HashMap<String, String>()
                val products = ArrayList<IapProduct>()
                val bundleProducts = ArrayList<BundleProduct>()
                
                parcel.readMap(issueInfo, HashMap::class.java.classLoader)
                parcel.readTypedList<IapProduct>(products, IapProduct.CREATOR)
                parcel.readTypedList<BundleProduct>(bundleProducts, BundleProduct.CREATOR)

                val service = parcel.readParcelable<Service>(Service::class.java.classLoader)
                val allowPreview = parcel.readInt() == 1
                val isAvailable = parcel.readInt() == 1
                val sessionToken = parcel.readString()
                val isSubscribed = parcel.readInt() == 1
                return GetIssuesResponse(issueInfo, products, bundleProducts, service, allowPreview, isAvailable, isSubscribed, sessionToken)
            }

            override fun newArray(size: Int) = arrayOfNulls<GetIssuesResponse>(size)
        }
    }
    
    /**
     * Returns product ids in list order with duplicates kept; an empty products list gives an
     * empty result.
     */
    fun getProductIds(): ArrayList<String> {
        val size = if (products != null) products!!.size else 0
        val result = ArrayList<String>(size)
        for (i in 0 until size) {
            result.add((products!!.get(i)).productId)
        }

        return result
    }

    fun getCid(): String? {
        return issueInfo["cid"]
    }

    /**
     * Parsed on every access from the "date" entry in yyyy-MM-dd form with Locale.US. Text that
     * does not match is logged and rethrown as an unchecked RuntimeException, so callers get no
     * null fallback.
     */
    val date: Date
        get() {
            try {
                val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                return sdf.parse(issueInfo["date"])
            } catch (e: ParseException) {
                Timber.e(e, "No valid issue data")
                throw RuntimeException(e)
            }
        }

    val issueTitle: String?
        get() = issueInfo["issue-title"]

    /** The page where the service's subscription can be taken out, when the server gives one. */
    fun getSubscriptionUrl(): String? {
        return issueInfo["subscription-url"]
    }

    /**
     * Parses the "price" entry as a float and widens it to double. A missing key (the !! throws)
     * or malformed text is logged and yields 0.0. Because of the widening, "4.99" comes back as
     * 4.989999771118164 rather than exactly 4.99.
     */
    @Suppress("unused")
    fun getPrice(): Double {
        try {
            return java.lang.Float.parseFloat(issueInfo["price"]!!).toDouble()
        } catch (e: Exception) {
            Timber.e(e)
            return 0.0
        }
    }

    /**
     * Matches each product to productDetailsMap by productId. A matched product gets its details,
     * title, formatted price, price and currency. A product with no entry is removed through the
     * iterator, the only way to remove during this loop without ConcurrentModificationException.
     */
    fun applyProductDetails(productDetailsMap: Map<String, ProductDetails>) {
        val iterator = products?.iterator()
        iterator?.also {
            for (product in it) {
                val details = productDetailsMap[product.productId]
                if (details != null) {
                    product.details = details

                    val offers = details.subscriptionOfferDetails
                    // A null offer list counts as no offers, the same as an empty one.
                    val hasOffers = offers?.isNotEmpty() ?: false
                    product.hasOffers = hasOffers
                    val title = details.title

                    if (hasOffers) {
                        // Takes the first offer's last pricing phase, so when an introductory
                        // phase precedes the recurring one, the recurring price is used. Any
                        // missing link gives a null formatted price, a price of 0 and an empty
                        // currency code.
                        val pricingPhase = offers?.getOrNull(0)?.pricingPhases?.pricingPhaseList?.lastOrNull()
                        product.formattedPrice = pricingPhase?.formattedPrice
                        product.title = title
                        // Micros to units: 4990000 micros become 4.99f.
                        product.price = (pricingPhase?.priceAmountMicros ?: 0L) / 1000000.0f
                        product.currencyCode = pricingPhase?.priceCurrencyCode ?: ""
                    } else {
                        // A product without subscription offers is expected to carry one-time
                        // purchase details; the !! throws when they are absent.
                        val pricingPhase = details.oneTimePurchaseOfferDetails!!
                        product.formattedPrice = pricingPhase.formattedPrice
                        product.title = title
                        product.price = pricingPhase.priceAmountMicros / 1000000.0f
                        product.currencyCode = pricingPhase.priceCurrencyCode
                    }
                } else {
                    it.remove()
                }
            }
        }
    }

    /**
     * The order here defines the parcel layout that CREATOR reads; changing one side without the
     * other breaks restoring.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeMap(issueInfo)
        out.writeTypedList<IapProduct>(products)
        out.writeTypedList<BundleProduct>(bundleProducts)
        out.writeParcelable(service, flags)
        out.writeInt(if (allowPreview) 1 else 0)
        out.writeInt(if (isAvailable) 1 else 0)
        out.writeString(sessionToken)
        out.writeInt(if (isSubscribed) 1 else 0)
    }
    
    override fun describeContents(): Int {
        return 0
    }
}
