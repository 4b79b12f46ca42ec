package details;

import app.mirovik.Settings;
import app.ui2.OrderHelper;
import app.ui2.OrderInfo;
import com.evsanor.android.core.Service;
import com.evsanor.android.core.catalog.IssueDateInfo;
import com.evsanor.android.core.catalog.Publication;

import java.util.ArrayList;
import java.util.List;

/**
 * The mutable data behind one publication screen: the order being built, the selected title and
 * its parent (for a supplement), the supplements, the issue dates, the services that carry the
 * title, and the sub item groups shown below the issue (supplements, other issues).
 */
public class PublicationModel {

    public OrderInfo mOrderInfo;

    /**
     * The title's order as the subscription task reads it: its service and issue code, and what
     * the task fills in (subscription state, limited, paid while every supplement is subscribed).
     */
    public OrderHelper.OrderState orderState = new OrderHelper.OrderState();

    /** The service the title is shown from; a restricted one leaves the paid flag as it is. */
    public Service service;

    /** The title on screen, a clone per issue date when another issue is picked. */
    public Publication mSelectedNewspaper;

    /** The main title of the selected one's supplements. */
    public Publication mParentNewspaper;

    public List<Publication> mSupplements;

    public List<SubItemGroup> mSubItems;

    /** The title's issue dates, newest first; null until loaded. */
    public List<IssueDateInfo> mIssueDates;

    /** The services the app can reach. */
    public List<Service> mServices;

    /** The services that carry the title, offered in a picker when more than one. */
    public List<Service> mServiceCandidates;

    /** The service the user chose for the title; null when none. */
    public Service mPreferedService;

    /** The mirovik the device stands in, shown with the billing info. */
    public Settings mMirovik;

    /** The title is among the user's favourites. */
    public boolean mInMyNewspapers;

    /** An issue download is running. */
    public boolean mIsDownloading;

    /** Once the issue data is loaded, offer the download of a selected issue not in the library. */
    public boolean mPendingDownloadCheck;

    /** One group of titles below the issue, with its heading (a string resource or a text). */
    public static class SubItemGroup {

        public enum Type {
            SUPPLEMENTS,
            LATEST_ISSUES
        }

        public final Type type;

        public final List<Publication> items = new ArrayList<>();

        public int titleRes;

        public String title;

        public SubItemGroup(Type type) {
            this.type = type;
        }
    }
}
