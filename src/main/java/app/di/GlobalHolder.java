package app.di;

public interface GlobalHolder {

    final class InstanceHolder {

        /**
         * Plain static field, not volatile; null until something assigns it.
         */
        public static GlobalHolder instance;
    }
    int DEFAULT_MODE = 0;
}
