/*
 * Reads Vote, LikeItVotes and HateItVotes into an int array in that order, so
 * {"Vote":1,"LikeItVotes":10,"HateItVotes":2} gives [1, 10, 2]. A missing field throws
 * NullPointerException.
 */
package app.catalog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public final class VoteTallyParser implements io.reactivex.functions.Function {

    @Override
    public final Object apply(Object jsonElement) {
        JsonObject voteObj = ((JsonElement)jsonElement).getAsJsonObject();

        int[] votes = new int[3];
        votes[0] = voteObj.get("Vote").getAsInt();
        votes[1] = voteObj.get("LikeItVotes").getAsInt();
        votes[2] = voteObj.get("HateItVotes").getAsInt();
        return votes;
    }
}
