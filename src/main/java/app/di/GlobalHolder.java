package app.di;

public interface GlobalHolder {

    final class InstanceHolder {

        /**
         * The publications and books graph (AppComponent2) the list screens read. Plain static
         * field, not volatile; null until something assigns it.
         */
        public static GlobalHolder component;
    }
    int DEFAULT_MODE = 0;
}
