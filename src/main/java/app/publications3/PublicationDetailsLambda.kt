/*
 * Fills the publication details header, loads the page content and, when the details demand it,
 * starts an issue download. The header title comes from viewModel.title if set; otherwise a
 * masthead image is fetched when the publication has settings, with the plain publication title as
 * fallback.
 */
package app.publications3

import app.catalog2.ImageMetadata
import app.mylibrary.IssueLoader
import app.mylibrary.NewspaperOpener
import app.publications.listeners.TextViewUtils
import app.ui.widgets.LoadMode
import com.nacion2.xalokpaper2.R
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.mylibrary.NewspaperInfo

class PublicationDetailsLambda(val fragment: PublicationDetailsFragment) : (Publication?) -> Unit{
    override fun invoke(it: Publication?) {
        // A null publication throws here, so this must only be called with a loaded publication.
        val publication = it!!
        with(fragment){
            if (viewModel.title != null) {
                titleView?.let { TextViewUtils.setTextWithImage(it, "", viewModel.title) }
            } else {
                publication.settings?.let{ settings ->

                    val maxHeight = fragment.getResources().getDimensionPixelOffset(R.dimen.publication_details_masthead_height)
                    val disposables = subscription
                    val single = ImageMetadata.ImageMetadataFactory.create(maxHeight, settings.whiteImageId)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    val observer = io.reactivex.internal.observers.BiConsumerSingleObserver(r9.b_2(MastheadImageCallback(fragment, publication)))
                    single.subscribe(observer)
                    // Registering the observer with the fragment's subscription lets it be
                    // disposed together with the fragment's other subscriptions.
                    disposables.add(observer)
                } ?: run {
                    titleView?.let { TextViewUtils.setTextWithImage(it, "", publication.title) }
                }
            }

            webViewerLayout?.loadPageContent(LoadMode.ORDER, publication, 0)

            viewModel.publicationDetails?.let { details ->
                if (details.forceDownload) {
                    // Download request: the issue date is the last read date and the service name
                    // falls back to the publication's own when no current service is set.
                    val info = NewspaperInfo()
                    info.cid = publication.cid
                    info.issueDate = viewModel.lastReadDate
                    info.serviceName = viewModel.currentService.value?.name ?: publication.serviceName
                    info.schedule = Publication.parseSchedule(publication.schedule)
                    val activity = fragment.activityAsBase
                    val options = NewspaperOpener.LoadOptions(info)
                    // Progress is shown for the forced download.
                    options.showProgress = true
                    IssueLoader.startDownload(activity, options, null)
                }
            }

        }
    }
}
