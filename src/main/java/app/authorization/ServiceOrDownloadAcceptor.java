/*
 * RxJava consumer with three behaviours chosen by kind. Kind 0 stores a chosen service on the
 * authorizer and moves on to storage selection. Kind 1 reacts to a library change by starting a
 * download task on the common thread pool. Any other kind shows an error's message as a toast.
 */
package app.authorization;

import android.view.View;
import android.widget.Toast;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.downloading.DownloadService;
import com.evsanor.android.core.downloading.StartDownloadTask;
import com.evsanor.android.reading.nativeflow.comments.BaseCommentsThreadView;

import app.ui2.ThreadPoolHelper;

import app.dradavo.MyLibraryCatalog;

import io.reactivex.functions.Consumer;

public final class ServiceOrDownloadAcceptor implements Consumer {
    public final int kind;
    public final Object target;

    public ServiceOrDownloadAcceptor(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0: {
                DeviceAuthorizer authorizer = (DeviceAuthorizer) target;
                // The service is stored before selectStorage runs, so that step can read it.
                authorizer.selectedService = (Service) value;
                authorizer.selectStorage(true);
                return;
            }
            case 1: {
                DownloadService service = (DownloadService) target;
                MyLibraryCatalog.LibraryChangedEvent event =
                        (MyLibraryCatalog.LibraryChangedEvent) value;
                int startId = DownloadService.DEFAULT_START_ID;
                DownloadService.DownloadRequest request =
                        new DownloadService.DownloadRequest(-2147483648L, true);
                service.getClass();
                // The task runs on the shared pool rather than the calling thread, and false is
                // passed to the task as shown.
                ThreadPoolHelper.COMMON.execute(
                        new StartDownloadTask(service, request, false));
                return;
            }
            default: {
                View view = (BaseCommentsThreadView) target;
                Throwable throwable = (Throwable) value;
                int commentsLimit = BaseCommentsThreadView.COMMENTS_LIMIT;
                // The third argument, 1, is Toast.LENGTH_LONG. A null message gives an empty
                // toast.
                Toast.makeText(view.getContext(),
                        throwable.getMessage(),
                        1).show();
                return;
            }
        }
    }
}
