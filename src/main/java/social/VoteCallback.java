package social;

/**
 * Told the tallies a vote request answered (kind 2, VoteRequests.sendVote): {the reader's vote,
 * likes, dislikes} of the item are logged.
 */
public final class VoteCallback implements io.reactivex.functions.Consumer<Object> {
    public final int kind;
    public final String itemId;

    public VoteCallback(int kind, String itemId) {
        this.kind = kind;
        this.itemId = itemId;
    }

    @Override
    public void accept(Object result) {
        int[] votes = (int[]) result;
        timber.log.Timber.d("vote on %s: %d, %d likes, %d dislikes", itemId, votes[0], votes[1], votes[2]);
    }
}
