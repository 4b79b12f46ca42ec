/*
 * A Callable whose work depends on kind. Kind 0 loads account devices through an
 * AccountDevicesParser. Any other kind saves a feed's JSON array to its cache and hands the same
 * array back.
 */
package app.catalog;

import com.google.gson.JsonArray;
import com.evsanor.android.core.Service;

import java.util.concurrent.Callable;

public final class LibraryLoadCallable implements Callable {
        public final int kind;
        public final Object first;
        public final Object second;

        public LibraryLoadCallable(int kind, Object first, Object second) {
            this.kind = kind;
            this.first = first;
            this.second = second;
        }

        @Override
        public final Object call() {
            switch (this.kind) {
                case 0:
                    AccountDevicesParser parserState = (AccountDevicesParser) this.first;
                    // load fills parser.result; a null result becomes OptionalRef.EMPTY, so this
                    // branch returns a wrapper instead of null.
                    parserState.load((Service) this.second, null);
                    devices.DeviceListResult result = parserState.result;
                    return result == null ? app.ui2.OptionalRef.EMPTY : new app.ui2.OptionalRef<>(result);
                default:
                    feed.ArticleFeedBase feed = (feed.ArticleFeedBase) this.first;
                    JsonArray array = (JsonArray) this.second;
                    // Returns the array after saveCache, so the same data flows on to the caller
                    // unchanged.
                    feed.saveCache(array, 1, 0);
                    return array;
            }
        }
    }
