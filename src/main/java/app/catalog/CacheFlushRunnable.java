package app.catalog;

public final class CacheFlushRunnable implements io.reactivex.functions.Action {
        public final CacheStore cache;

        public CacheFlushRunnable(CacheStore cache) {
            this.cache = cache;
        }
        @Override
        public final void run() {
            CacheStore service = this.cache;
            if (CacheStore.isEnabled()) {
                service.flush();
            }
        }
    }
