package gifts;

import android.graphics.Color;
import android.text.TextUtils;

import com.evsanor.android.mylibrary.NewspaperInfo;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A gift of an issue, as the gifts API gives it (a campaign's promo block or a feed card): the
 * campaign, the gifted issue, who gives it, the offer's texts and images, the card's colours, the
 * copies left and what the user may do with it. Read from the normalized JSON (no null members).
 */
public final class GiftResponse {

    /** The campaign the gift belongs to. */
    public static final class Campaign {
        public final String id;

        public Campaign(String id) {
            this.id = id;
        }
    }

    public final String campaignId;
    public final Campaign campaign;
    /** The gift's own id (its direct link); the gift item's key when the answer has no id. */
    public final String giftId;
    /** The same id, as the share tracking reads it. */
    public final String id;

    /** The gifted issue; null when the answer names none. */
    public final NewspaperInfo newspaper;
    /** The same issue, for the card's thumbnail. */
    public final NewspaperInfo newspaperInfo;
    /** The kind of gift item (giftType); 1 is an issue. */
    public final int imageType;
    /** The size of the first page; 0 when unknown. */
    public final int imageWidth;
    public final int imageHeight;

    /** The cover image of the offer (a file id, made absolute with the service's address). */
    public String backgroundUrl;
    /** The same cover image, for the feed card. */
    public final String imageUrl;
    /** The offer's logo (an image id, made absolute with the service's address). */
    public String logoUrl;

    public final String title;
    public final String subtitle;
    public final String description;

    /** "#rrggbb" colours of the card; null when the theme has none. */
    public final String backgroundColor;
    public final String buttonColor;
    /** The text colour; black when the theme has none. */
    public final int textColor;

    public final int status;
    /** The same status, as the feed card reads it. */
    public final int type;
    /** The copies that can still be claimed. */
    public final int remaining;
    public final int copiesLeft;

    public final boolean claimed;
    /** The user may share the gift. */
    public final boolean shared;
    /** Not to be offered in the home feed. */
    public final boolean hidden;

    public final String userName;
    public final String userAvatarUrl;

    public GiftResponse(JsonObject json) {
        campaignId = string(json, "campaignId");
        campaign = new Campaign(campaignId);

        JsonObject giftItem = object(json, "giftItem");
        if (giftItem != null) {
            newspaper = NewspaperInfo.create(string(giftItem, "cid"), string(giftItem, "issueKey"));
            imageType = integer(giftItem, "giftType");
            JsonObject firstPage = object(giftItem, "firstPage");
            imageWidth = firstPage != null ? integer(firstPage, "width") : 0;
            imageHeight = firstPage != null ? integer(firstPage, "height") : 0;
        } else {
            newspaper = null;
            imageType = 0;
            imageWidth = 0;
            imageHeight = 0;
        }
        newspaperInfo = newspaper;
        String id = string(json, "id");
        giftId = id != null ? id : (giftItem != null ? string(giftItem, "key") : null);
        this.id = giftId;

        JsonObject owner = object(json, "owner");
        userName = owner != null ? string(owner, "nickname") : null;
        userAvatarUrl = owner != null ? string(owner, "photoUrl") : null;

        JsonObject user = object(json, "user");
        claimed = user != null && bool(user, "claimed");
        shared = user != null && bool(user, "canShare");

        JsonObject placement = object(json, "placement");
        hidden = placement != null && placement.has("homeFeed") && !bool(placement, "homeFeed");

        JsonObject offer = object(json, "offer");
        logoUrl = offer != null ? string(offer, "logoImageId") : null;
        title = offer != null ? string(offer, "text") : null;
        subtitle = offer != null ? string(offer, "motto") : null;
        description = subtitle;

        JsonObject theme = object(json, "theme");
        JsonObject cover = theme != null ? object(theme, "cover") : null;
        imageUrl = cover != null ? string(cover, "fileId") : null;
        backgroundUrl = imageUrl;
        JsonObject colors = theme != null ? object(theme, "colors") : null;
        backgroundColor = colors != null ? string(colors, "background") : null;
        buttonColor = colors != null ? string(colors, "buttons") : null;
        String text = colors != null ? string(colors, "text") : null;
        textColor = TextUtils.isEmpty(text) ? Color.BLACK : Color.parseColor(text);

        status = integer(json, "status");
        type = status;
        JsonObject claims = object(json, "claims");
        remaining = claims != null ? integer(claims, "remaining") : 0;
        copiesLeft = remaining;
    }

    private static JsonObject object(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element != null && element.isJsonObject() ? element.getAsJsonObject() : null;
    }

    private static String string(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element != null && element.isJsonPrimitive() ? element.getAsString() : null;
    }

    private static int integer(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element != null && element.isJsonPrimitive() ? element.getAsInt() : 0;
    }

    private static boolean bool(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element != null && element.isJsonPrimitive() && element.getAsBoolean();
    }
}
