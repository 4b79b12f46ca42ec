package app.catalog;

public final class CacheFlushRunnable implements kv.a_2 {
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
