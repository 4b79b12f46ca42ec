/*
 * RxJava function that turns a page's JSON entries into display items for TopNewsFeed. Each entry
 * is parsed with ArticleParser, and section titles and headers are added where sections change.
 * Section state lives on the feed: topSection and latestSection for direction 1, bottomSection for
 * the other direction, so changes are also seen across page boundaries.
 */
package feed;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.evsanor.android.reading.nativeflow.model.HomeFeedSection;

import java.util.ArrayList;

import app.ui2.NetworkUtils;
import app.feed.model.Article;
import items.ArticleItem;
import feeditems.NetworkOnlyItem;
import app.feed.model.RecommendedCardModel;
import feeditems.SectionHeader;
import feeditems.SectionTitle;
import feedparser.ArticleParser;

public final class SectionItemBuilder implements io.reactivex.functions.Function {

    public final TopNewsFeed feedSource;
    public final int direction;
    public final ArticleParser parser;

    public SectionItemBuilder(TopNewsFeed feedSource, int direction, ArticleParser parser) {
        this.feedSource = feedSource;
        this.direction = direction;
        this.parser = parser;
    }

    @Override
    public final Object apply(Object o) {
        final ArticleParser parser = this.parser;
        JsonArray jsonArray = (JsonArray) o;
        final TopNewsFeed feedSource = this.feedSource;

        // elements of pages not loaded in direction 1 are processed in reverse order
        ArrayList<JsonElement> orderedElements = new ArrayList<>(jsonArray.size());
        for (JsonElement jsonElement : jsonArray) {
            if (direction == 1) {
                orderedElements.add(jsonElement);
            } else {
                orderedElements.add(0, jsonElement);
            }
        }

        // With the inserts at index 0 below, the final list keeps array order; e.g. [A, B, C] is
        // walked C, B, A and prepended back to [A, B, C].
        ArrayList<Object> result = new ArrayList<>(jsonArray.size());
        for (JsonElement element : orderedElements) {
            try {
                JsonObject entry = element.getAsJsonObject();
                JsonElement sectionElement = entry.get("section");

                Article article = parser.parse(entry, false);
                // The skip happens before any section state changes, so a dropped offline item
                // leaves section tracking as it was.
                if (article instanceof NetworkOnlyItem && !NetworkUtils.isInternetConnected()) {
                    continue;
                }

                HomeFeedSection section = null;
                if (sectionElement != null && !sectionElement.isJsonNull()) {
                    HomeFeedSection headerSection = new HomeFeedSection(sectionElement.getAsJsonObject());
                    // Only ArticleItem results get their section recorded on the article.
                    if (article instanceof ArticleItem) {
                        ArticleItem articleItem = (ArticleItem)article;
                        articleItem.article.setSection(headerSection);
                    }

                    if (direction == 1) {
                        // E.g. A(s1), B(s1), C(s2), with s1 of type 6, both visible and topSection
                        // null, gives [Title s1, A, B, Header s1, Title s2, C].
                        if (!headerSection.equals(feedSource.topSection)) {
                            final HomeFeedSection previous = feedSource.topSection;
                            // latestSection is set only once, to the first section seen in
                            // direction 1; the other direction then adds no title for that
                            // section.
                            if (feedSource.latestSection == null) {
                                feedSource.latestSection = headerSection;
                            }
                            if (previous != null) {
                                int type = previous.type;
                                if (type == 7 || type == 6 || type == 4 || type == 0) {
                                    result.add(new SectionHeader(previous));
                                }
                            }
                            section = headerSection;
                        }
                        feedSource.topSection = headerSection;
                        if (feedSource.bottomSection == null) {
                            feedSource.bottomSection = headerSection;
                        }
                    } else {
                        // Walking bottom-up, a change from bottomSection makes the previous bottom
                        // section the one to title, and the current section becomes the new
                        // bottom.
                        if (!headerSection.equals(feedSource.bottomSection)) {
                            HomeFeedSection clearFooter = feedSource.bottomSection;
                            if (clearFooter != null) {
                                section = clearFooter;
                            }
                            feedSource.bottomSection = headerSection;
                        }
                    }
                } else {
                    if (direction == 1) {
                        if (article instanceof RecommendedCardModel) {
                            // A RecommendedCardModel without a section gets a header for the
                            // current top section. Any unsectioned entry clears topSection, so the
                            // next sectioned entry starts with a new title.
                            result.add(new SectionHeader(feedSource.topSection));
                        }
                        feedSource.topSection = null;
                    } else {
                        feedSource.bottomSection = null;
                    }
                }

                if (direction == 1) {
                    if (section != null && section.isVisible()) {
                        result.add(new SectionTitle(section));
                    }
                    result.add(article);
                } else {
                    if (section != null && section.isVisible()) {
                        if (!section.equals(feedSource.latestSection)) {
                            result.add(0, new SectionTitle(section));
                        }
                        HomeFeedSection oldSection = feedSource.bottomSection;
                        if (oldSection != null) {
                            int type = oldSection.type;
                            if (type == 7 || type == 6 || type == 4 || type == 0) {
                                // Inserting at 0 after the title puts this header before it, and
                                // the article inserted next goes in front of both.
                                result.add(0, new SectionHeader(oldSection));
                            }
                        }
                    }
                    result.add(0, article);
                }
            } catch (Throwable e) {
                // A failure in one entry is logged under the HomeFeed tag and only that entry is
                // dropped.
                timber.log.Timber.Forest logger = timber.log.Timber.Forest;
                logger.tag("HomeFeed");
                logger.w(e);
            }
        }
        return result;
    }
}
