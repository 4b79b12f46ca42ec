package orderstate;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.catalog.IssueDateInfo;
import com.evsanor.android.core.catalog.Publication;

import java.util.List;

/**
 * What the order screen is ordering: the service and the publication chosen, the issue's cid and
 * date, and the screen's options. IssuePresenter keeps one for the life of the screen, so it
 * survives view recreation.
 */
public class OrderViewState {

    /** The service the order goes through; null until one is known. */
    public Service service;

    /** The services the screen offers. */
    public List<Service> services;

    /** The issue being ordered. */
    public final OrderInfo orderInfo = new OrderInfo();

    /** The publication whose issue is ordered; null until the catalog gave it. */
    public Publication mSelectedNewspaper;

    /** The screen was opened from the favorites. */
    public boolean showFavorites;

    /** The issue is downloaded as soon as it is ordered. */
    public boolean autoDownload;

    /** The order's progress; 3 once it is submitted to be opened. */
    public int status;

    /** The issue to order: cid, date, service and the order's options. */
    public static class OrderInfo {
        private String cid = "";

        public IssueDateInfo dateInfo;

        public Service service;

        /**
         * The order's option handed to the download (MyLibraryController.openNewspaper's cached
         * flag): the issue is one the reader already has access to; false by default.
         */
        public boolean orderOptions;

        /** The publication's cid; never null (empty when none is known). */
        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid == null ? "" : cid;
        }
    }

    /** The ways an issue can be paid for. */
    public static class Payment {
        public enum Type {
            SINGLE_ISSUE,
            SUBSCRIPTION
        }
    }
}
