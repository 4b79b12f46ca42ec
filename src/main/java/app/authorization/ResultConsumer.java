/*
 * Reactive consumer that dispatches on a kind set at construction. Kind 0 stores an emitted
 * Service on a DeviceAuthorizer and moves it to storage selection. Any other kind shows an emitted
 * Bitmap on a SelectableViewPage.
 */
package app.authorization;

import android.graphics.Bitmap;

import com.evsanor.android.core.Service;
import com.evsanor.android.view.SelectableViewPage;

import io.reactivex.functions.Consumer;

public final class ResultConsumer implements Consumer {
    public final Object target;
    public final int kind;

    public ResultConsumer(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void accept(Object obj) {
        switch (kind) {
            default:
                ((SelectableViewPage) this.target).setImageBitmap(((Bitmap) obj));
                break;
            case 0:
                DeviceAuthorizer deviceAuthorizer = (DeviceAuthorizer) this.target;
                // The field is assigned first, so selectedService already holds this service when
                // selectStorage(true) is called.
                deviceAuthorizer.selectedService = (Service) obj;
                deviceAuthorizer.selectStorage(true);
                break;
        }
    }
}
