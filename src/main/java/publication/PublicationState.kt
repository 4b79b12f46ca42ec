package publication

import app.mirovik.Settings
import app.ui2.SubscriptionState
import com.evsanor.android.core.catalog.IssueDateInfo
import com.evsanor.android.core.catalog.Publication
import com.evsanor.android.thumbnail.NewspaperDownloadProgress
import details.PublicationModel
import download.DownloadItemState
import java.util.Date
import presenter.PresenterState

/**
 * What a publication screen shows: the title and its logo, the selected issue and the issue
 * dates, the main action and the purchase, subscription and trial offers, the download state of
 * the issue, the delivery choices, the sub item groups (supplements, other issues) and the service
 * picker. The presenter builds each new value by copying the current one.
 */
data class PublicationState(
    val newspaper: Publication? = null,
    val title: String? = null,
    val logoUrl: String? = null,
    val languageName: String? = null,
    val isLanguageHidden: Boolean = false,
    val isMirovik: Boolean = false,
    val mirovik: Settings? = null,
    val issueDate: Date? = null,
    val issueDates: List<IssueDateInfo>? = null,
    /** The issue selection moved through the arrows or a list, so the date change is animated. */
    val animateDateChange: Boolean = false,
    val actionType: ActionType = ActionType.Read,
    /** The name of the action's string resource. */
    val actionTitle: String? = null,
    val isActionVisible: Boolean = false,
    val isLoading: Boolean = true,
    val showPurchaseOptions: Boolean = false,
    /** The account's subscription names a product. */
    val isProductAvailable: Boolean = false,
    val showSubscriptionInfo: Boolean = false,
    val subscriptionState: SubscriptionState? = null,
    val isTrialAvailable: Boolean = false,
    val trialDays: Int = 0,
    val downloadProgress: NewspaperDownloadProgress.Status = NewspaperDownloadProgress.Status.None,
    val downloadItem: DownloadItemState? = null,
    val isAutoDownloadEnabled: Boolean = false,
    val isSupplementsVisible: Boolean = false,
    val isFavorite: Boolean = false,
    val isRegularService: Boolean = false,
    val isRadioSupported: Boolean = false,
    val subItems: List<PublicationModel.SubItemGroup>? = null,
    val serviceSelection: ServiceSelection? = null
) : PresenterState
