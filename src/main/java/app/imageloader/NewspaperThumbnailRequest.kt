/*
 * Builds Glide bitmap requests for a newspaper issue's first-page thumbnail. Every load path picks
 * a service with preferredService, turns it into a CDN base through ConfigKeys, and joins it with
 * buildQueryString in ThumbnailUrls.buildUrl. The query carries cid, page, date, versions and,
 * when sampleSize is positive, a width. The secondary constructor builds the Publication from
 * NewspaperInfo.
 */
package app.imageloader

import android.app.Activity
import android.graphics.Bitmap
import android.text.TextUtils
import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.evsanor.android.core.Service
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.mylibrary.NewspaperInfo
import app.catalog.ConfigKeys
import app.di.ServiceLocator
import services.DefaultServices
import thumbnails.ThumbnailUrls
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * Cacheable thumbnail request for a newspaper issue.
 */
open class NewspaperThumbnailRequest(val newspaper: Publication) :
    ImageRequest() {
    init {
        // Runs for both constructors, since the secondary one delegates to the primary.
        cacheable = true
    }

    constructor(info: NewspaperInfo) : this(Publication()) {
        this.newspaper.cid = info.cid
        this.newspaper.issueDate = info.issueDate
        val service: Service? = DefaultServices.getDefault()
        if (service != null) {
            // Without a default service, serviceId keeps the Publication's own value.
            this.newspaper.serviceId = service.id
        }
    }

    override fun loadInto(view: View): RequestBuilder<Bitmap> {
        val preferred: Service? = preferredService
        // With no preferred service, buildUrl receives a null base.
        val service = if (preferred != null) ConfigKeys.forService(preferred).value() else null
        val imgUrl = ThumbnailUrls.buildUrl(service, buildQueryString())
        return Glide.with(view).asBitmap().load(imgUrl)
    }

    /**
     * Builds a Glide bitmap request; with a positive sample size a second request for that width is attached.
     */
    fun loadThumbnail(sampleSize: Int, view: View): RequestBuilder<Bitmap> {
        val csp: Service? = preferredService
        val service = if (csp != null) ConfigKeys.forService(csp).value() else null
        // The main request uses this object's own sampleSize in its query.
        var bitmap = Glide.with(view).asBitmap().load(ThumbnailUrls.buildUrl(service, buildQueryString()))
        if (sampleSize > 0) {
            // A clone carries the given sampleSize, so only the placeholder query changes and this
            // request keeps its own.
            val placeHolderRequest = clone() as NewspaperThumbnailRequest
            placeHolderRequest.sampleSize = sampleSize
            // Glide shows the smaller request's result until the full-size one finishes.
            bitmap = bitmap.thumbnail(Glide.with(view).asBitmap().load(ThumbnailUrls.buildUrl(service, placeHolderRequest.buildQueryString())))
        }
        return bitmap
    }

    override fun loadThumbnail(activity: Activity): RequestBuilder<Bitmap> = loadForActivity(activity)

    fun loadForActivity(activity: Activity): RequestBuilder<Bitmap> {
        val csp: Service? = preferredService
        val service = if (csp != null) ConfigKeys.forService(csp).value() else null
        // Same URL as loadInto, but Glide is bound to the activity's base context instead of a
        // view.
        return Glide.with(activity.getBaseContext()).asBitmap().load(ThumbnailUrls.buildUrl(service, buildQueryString()))
    }

    // Picks the service whose CDN should deliver the thumbnail: first one that carries this issue
    // or one of its supplements, otherwise any other service with a CDN URL.
    val preferredService: Service?
        get() {
            val serviceManager = ServiceLocator.getInstance().getServiceManager()
            // Copied into a new list so the reordering below leaves the newspaper's own service
            // list untouched.
            val list = ArrayList<Service?>(newspaper.getServices())
            serviceManager.orderWithPreferred(null, list)
            val supplements: MutableList<Service?> = ArrayList<Service?>()
            outer@ for (s in list) {
                // Without an issue date, or for a null entry, the service goes straight to the
                // fallback list.
                if (newspaper.issueDate != null && s != null) {
                    // Check if the issue or a supplement with the same issue date comes from this service.
                    val linked: MutableList<Publication?> = ArrayList<Publication?>()
                    // Pick up supplements if any.
                    linked.add(newspaper)
                    val issueSupplements = newspaper.supplements
                    if (issueSupplements != null && !issueSupplements.isEmpty()) {
                        linked.addAll(newspaper.supplements)
                    }
                    val it = linked.iterator()
                    while (it.hasNext()) {
                        val publication = it.next()
                        // The newspaper itself is first in linked, so the service matching its
                        // serviceId always qualifies; supplements must also share the issue date.
                        if (newspaper.issueDate == publication!!.issueDate &&
                            s.id == publication.serviceId
                        ) {
                            if (!TextUtils.isEmpty(ConfigKeys.forService(s).value())) {
                                return s
                            }
                            // A matching service with an empty CDN value is skipped outright, not
                            // kept as a fallback. Example: services A, B, where only B matches but
                            // has no CDN value: the result is A.
                            continue@outer
                        }
                    }
                }
                // Services that matched nothing are kept in their reordered order for the second
                // pass.
                supplements.add(s)
            }

            // Now use whatever comes
            for (s in supplements) {
                if (!TextUtils.isEmpty(ConfigKeys.forService(s).value())) {
                    return s
                }
            }
            // Reached when no candidate has a CDN value.
            return null
        }

    fun buildQueryString(): String {
        val p: Publication = newspaper
        val date = p.issueDate
        // Example: cid X, no date, issueVersion 3, empty expungeVersion, sampleSize 0 gives
        // "?cid=X&page=1&v=3".
        val query: StringBuilder = StringBuilder("?cid=" + p.cid)
        query.append("&page=1")
        if (date != null) {
            query.append("&date=")
            // Locale.US keeps the yyyyMMdd digits ASCII whatever the device locale; a new
            // formatter is made on each call.
            query.append(SimpleDateFormat("yyyyMMdd", Locale.US).format(date))
        }
        query.append("&v=")
        query.append(p.issueVersion)
        if (!TextUtils.isEmpty(p.expungeVersion)) {
            query.append("&ver=")
            query.append(p.expungeVersion)
        }
        if (sampleSize > 0) {
            query.append("&width=")
            // The width sent is SizeRounder.nearestScale of sampleSize, not the raw value.
            query.append(if (sampleSize > 0) SizeRounder.nearestScale(sampleSize) else Int.MIN_VALUE)
        }
        return query.toString()
    }
}
