/*
 * Sends a vote as a GET to social/vote, with the item id and the vote id as decimal text.
 * VoteTallyParser parses the tally, then social.VoteCallback runs on success with the parsed
 * array, which is passed on.
 */
package app.catalog;

import com.evsanor.android.core.Service;
import com.evsanor.android.core.net.ApiRequestBuilder;

public final class VoteRequests {
    public static io.reactivex.internal.operators.single.SingleDoOnSuccess sendVote(int voteId, Service service, String itemId) {
        ApiRequestBuilder builder = new ApiRequestBuilder(service, "social/vote");
        builder.addParam("id", itemId);
        builder.addParam("vote", String.valueOf(voteId));
        io.reactivex.internal.operators.single.SingleSubscribeOn request = builder.getJson();
        VoteTallyParser parser = new VoteTallyParser();
        io.reactivex.internal.operators.single.SingleMap apiSingle = new io.reactivex.internal.operators.single.SingleMap<>(request, parser);
        social.VoteCallback mapper = new social.VoteCallback(2, itemId);
        return new io.reactivex.internal.operators.single.SingleDoOnSuccess<>(apiSingle, mapper);
    }
}
