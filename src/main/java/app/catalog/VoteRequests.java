package app.catalog;

import com.evsanor.android.core.Service;
import com.evsanor.pressreader.android.core.net.ApiRequestBuilder;

public final class VoteRequests {
    /**
     * voteId is sent as decimal text, e.g. 1 gives vote=1. The reply is parsed into three tallies
     * by VoteTallyParser.
     */
    public static uv.k_2 sendVote(int voteId, Service service, String itemId) {
        ApiRequestBuilder builder = new ApiRequestBuilder(service, "social/vote");
        builder.addParam("id", itemId);
        builder.addParam("vote", String.valueOf(voteId));
        uv.v_2 request = builder.getJson();
        VoteTallyParser parser = new VoteTallyParser();
        uv.r_2 apiSingle = new uv.r_2<>(request, parser);
        social.VoteCallback mapper = new social.VoteCallback(2, itemId);
        return new uv.k_2<>(apiSingle, mapper);
    }
}
