/*
 * Defines the closed set of events the radio screen can receive, so a when over RadioEvent2 can
 * cover every case without an else branch. Most events carry one value. NewRadioData bundles radio
 * data with an optional library item, PDF controller and radio item.
 */
package radio

import android.graphics.Bitmap
import app.dradavo.MyLibraryItem as LibraryItem
import pdf.PdfDocumentController as PdfController
import radiodata.IssueBuyingRequest
import radiodata.RadioData
import radiodata.RadioDataType
import radiodata.RadioItem
import radiodata.RadioSection

sealed interface RadioEvent2 {

    /**
     * Carries no data.
     */
    object DefaultEvent : RadioEvent2

    data class RadioTypeDetected(val dataType: RadioDataType) : RadioEvent2

    data class ToolbarCurrentPositionLabel(val value: String) : RadioEvent2

    /**
     * A null bitmap is allowed.
     */
    data class ArticleImageChanged(val bitmap: Bitmap?) : RadioEvent2

    data class SectionChanged(val section: RadioSection?) : RadioEvent2

    data class NewRadioData(
        val radioData: RadioData,
        val libraryItem: LibraryItem?,
        val pdfController: PdfController?,
        val radioItem: RadioItem?
    ) : RadioEvent2

    data class IssueBuyingRequired(val request: IssueBuyingRequest) : RadioEvent2

    /** An article's issue must be opened (ordered) before the radio reads it. */
    data class OpenIssue(val request: radio.model.IssueRequest) : RadioEvent2

    data class SourceTypeChanged(val sourceType: radio.model.SourceType) : RadioEvent2
}
