/*
 * RxJava consumer that casts its argument to Throwable and logs it through Timber.
 */
package app.di;

public final class RxErrorHandler implements io.reactivex.functions.Consumer {

    @Override
    public void accept(Object param) {
        Throwable throwable = (Throwable) param;
        Object[] args = new Object[0];
        timber.log.Timber.Forest.e(throwable, "RX Exception", args);
    }

}
