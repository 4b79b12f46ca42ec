package app.catalog;

/**
 * Running it only reads CacheStore.cachedBytes, which initialises CacheStore if it isn't loaded
 * yet.
 */
public final class CacheReadRunnable implements io.reactivex.functions.Action {

        @Override
        public final void run() {
            // reads the static cache field; the value itself is not used
            byte[] cacheData = CacheStore.cachedBytes;
        }
    }
