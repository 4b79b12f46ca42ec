/*
 * Rx consumer whose action code picks its role. Code 0 forwards each value into a MutableLiveData.
 * Any other code treats the value as a Throwable, logs it and hides the comments view's progress
 * indicator.
 */
package app.reading.listeners;

import androidx.lifecycle.MutableLiveData;

import com.evsanor.android.reading.nativeflow.comments.CommentsThreadView;

public final class ObserverOrErrorConsumer implements io.reactivex.functions.Consumer {

    public final int action;
    public final Object target;

    public ObserverOrErrorConsumer(int action, Object target) {
        this.action = action;
        this.target = target;
    }

    @Override
    public void accept(Object t) {
        switch(this.action) {
            case 0:
                MutableLiveData observer = (MutableLiveData)target;
                // MutableLiveData.setValue must run on the main thread, so the stream feeding
                // action 0 has to deliver there.
                observer.setValue(t);
                return;
            default:
                CommentsThreadView ctv = (CommentsThreadView)target;
                timber.log.Timber.e((Throwable) t);
                ctv.hideProgress();
                return;
        }
    }
}
