package callbacks;

import evlatec.EvlaTecCampaignFragment;
import util.CompletionTask;

/**
 * Runs once an issue asked for has been opened. Kind 1: the gifted issue of a gift campaign is
 * open, so the campaign screen ({@code target}, an EvlaTecCampaignFragment) is left.
 */
public final class IssueOpenCallback implements CompletionTask {
    public final int kind;
    public final Object target;

    public IssueOpenCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void run() {
        if (kind == 1) {
            ((EvlaTecCampaignFragment) target).finish();
        }
    }
}
