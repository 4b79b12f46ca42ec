/*
 * A raw Dagger factory that returns a new DialogFactory on every get(); InstanceHolder holds one
 * shared instance of this factory, created when the holder is first used.
 */
package app.ui2;

public final class FactoryProvider implements dagger.internal.Factory {

    public static final class InstanceHolder {
        public static final FactoryProvider INSTANCE = new FactoryProvider();
    }

    @Override
    public final Object get() {
        return new DialogFactory();
    }
}
