package app.di;

public final class RxErrorHandler implements kv.e_2 {

    @Override
    public void accept(Object param) {
        // param must be a Throwable; the message has no format arguments, so args is empty.
        Throwable throwable = (Throwable) param;
        Object[] args = new Object[0];
        w10.a_2.a.e(throwable, "RX Exception", args);
    }

}
