/*
 * Captures the class loader that loaded this class once, at class initialization, as a shared
 * constant.
 */
package licenses;

public final class ClassLoaderHolder {
    public static final ClassLoader classLoader;

    static {
        classLoader = ClassLoaderHolder.class.getClassLoader();
    }
}
