/*
 * Base feed that keeps a string page token, starting at "0" and reset to it by resetToken, and
 * reports exhaustion from the public exhausted flag.
 */
package feed;

import com.evsanor.android.core.Service;

public abstract class HomeFeedItemBase extends ArticleFeedBase {

    public String pageToken = "0";
    public boolean exhausted;

    public HomeFeedItemBase(Service service) {
        super(service);
    }

    @Override
    public final void resetToken() {
        pageToken = "0";
    }

    @Override
    public final boolean isExhausted() {
        return exhausted;
    }
}
