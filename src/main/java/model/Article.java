package model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.article.ArticleText2;
import app.pages.Page;
import app.reading.Issue;

/**
 * One news article: a story of a newspaper issue (placed on a page) or of an online feed.
 * The parsers fill the public fields; the readers, the feed and the analytics read them.
 * Text parts (title, subtitle, byline, summary, annotation, body paragraphs) are ArticleText2
 * blocks; the body paragraphs ({@link #details}) arrive with the full article and stay empty
 * for a feed preview until the article is loaded.
 */
public class Article implements Cloneable {

    /** Server id of the article, e.g. "281500754271234". */
    public String id;
    /** Id of the article this one was translated or copied from. */
    public String originalId;
    /** Id of the article in the issue's article statistics (comments, votes). */
    public String articleId;
    /** Reference of the article inside its issue layout, used to open the issue at it. */
    public String referenceId;
    public String slug;
    /** Display options the article details view is bound with (null: the view's defaults). */
    public Object displayOptions;
    /** ISO code of the article language, e.g. "en". */
    public String language;

    public ArticleText2 title;
    public ArticleText2 subtitle;
    public ArticleText2 byline;
    /** The social profile of the article's author (followed from the article), null for none. */
    public String authorProfileId;
    public ArticleText2 summary;
    public ArticleText2 annotation;
    /** Body paragraphs; empty until the full article is loaded. */
    public ArrayList<ArticleText2> details = new ArrayList<>();

    public Section section;
    /** Home feed section the article was listed under. */
    public Section homeFeedSection;
    /** Names of the collections the article is in. */
    public ArrayList<String> collections = new ArrayList<>();
    public ArrayList<String> mCollectionNames;
    /** Ids of the user's collections that hold the article. */
    public ArrayList<String> collectionIds = new ArrayList<>();
    public ArrayList<String> labels = new ArrayList<>();

    /** Issue of the article; null for articles of online feeds. */
    public Issue issue;
    /** Page the article starts on; null for articles of online feeds. */
    public Page page;
    /** Page number the article starts on as the server gave it. */
    public int pageNumber;
    /** Every page the article runs over. */
    public ArrayList<Page> pages = new ArrayList<>();
    public Date publicationDate;

    /** Image shown for the article in feeds; resolved lazily when the server gave none. */
    public ArticleImage image;
    public ArrayList<ArticleImage> images = new ArrayList<>();
    public ArrayList<String> videos = new ArrayList<>();
    public ArrayList<String> tags = new ArrayList<>();

    public int wordCount;
    /** Reading time in minutes. */
    public int readTime;
    public boolean commentsEnabled;
    public int commentCount;
    public int likeCount;
    public int hateCount;
    /** The user's own vote: 1 like, -1 dislike, 0 none. */
    public int vote;
    public float rating;
    /** The article's state as the screen showing it keeps it; a translated copy takes it over. */
    public Object state;
    /** Part of the text read so far, 0 to 1. */
    public float readingProgress;
    /** Number of characters of the text, counted once by the reader. */
    public float textLength;

    public String originalUrl;
    public String shareUrl;
    public String audioUrl;

    public String statsId;
    public String statsSource;
    public String statsData;
    public Meta meta;
    /** Ids of the custom analytics profiles the article is tracked under; null for none. */
    public List<String> analyticsProfiles;

    /** Layout chosen for the article's preview card; set once by the feed adapter. */
    public Object previewLayout;
    /** Token of the feed page the article was loaded with. */
    public String feedToken;
    /** The feed list the article was loaded with. */
    public List<?> feedItems;

    /** Similar stories shown under the article, in the order of {@link #refs}. */
    public ArrayList<Article> similar;
    public ArrayList<ArticleRef> refs;
    public int similarCount;
    /** Related stories, in the order of {@link #relatedRefs}. */
    public ArrayList<Article> related;
    public ArrayList<ArticleRef> relatedRefs;
    /** Position of this article in the list of similar stories it was added to. */
    public int position;
    /** Value of the reference this article was added as a related story under. */
    public String refValue;

    /** Articles nested in this one (sidebars, boxes). */
    public ArrayList<Article> children = new ArrayList<>();
    public boolean selected;
    /** Bookmarks (page-set items) that hold the article. */
    public List<?> pageItems;

    public String getId() {
        return id;
    }

    public String id() {
        return id;
    }

    /**
     * Adds this article to a JSON array of articles, as its id and the ids of the collections it
     * is in.
     */
    public void appendTo(com.google.gson.JsonArray array) {
        com.google.gson.JsonObject item = new com.google.gson.JsonObject();
        item.addProperty("id", id);
        com.google.gson.JsonArray collections = new com.google.gson.JsonArray();
        for (String collectionId : collectionIds) {
            collections.add(collectionId);
        }
        item.add("collections", collections);
        array.add(item);
    }

    public String articleId() {
        return articleId;
    }

    public String getArticleId() {
        return articleId;
    }

    /**
     * Key of the article inside its issue: the issue id and the article id, so the same story in
     * two issues gets two keys. Articles of online feeds use the article id alone.
     */
    public String key() {
        String own = id != null ? id : originalId;
        return issue != null && issue.getId() != null ? issue.getId() + "_" + own : own;
    }

    public String getKey() {
        return key();
    }

    public String getUniqueId() {
        return key();
    }

    /**
     * Key of the article's content, e.g. for translation states and tracking paths. With
     * withIssue and an issue it is "issueId/articleId", otherwise the article id.
     */
    public String contentKey(boolean withIssue) {
        if (withIssue && issue != null && issue.getId() != null) {
            return issue.getId() + "/" + id;
        }
        return id;
    }

    public String getContentKey() {
        return contentKey(true);
    }

    /**
     * The title; with fallback an article without a title gives its first non-empty body
     * paragraph instead. Null when there is none.
     */
    public ArticleText2 getTitle(boolean fallback) {
        if (!ArticleText2.isEmpty(title)) {
            return title;
        }
        return fallback ? firstParagraph() : null;
    }

    public ArticleText2 title(boolean fallback) {
        return getTitle(fallback);
    }

    /** The card's title text as the card holders measure it: {@link #getTitle(boolean)}. */
    public ArticleText2 getText(boolean fallback) {
        return getTitle(fallback);
    }

    public ArticleText2 getHeadline(boolean fallback) {
        return getTitle(fallback);
    }

    /**
     * First non-empty text block: with headings the title and subtitle are tried before the body
     * paragraphs. Null when every block is empty.
     */
    public ArticleText2 firstBlock(boolean withHeadings) {
        if (withHeadings) {
            if (!ArticleText2.isEmpty(title)) return title;
            if (!ArticleText2.isEmpty(subtitle)) return subtitle;
        }
        return firstParagraph();
    }

    private ArticleText2 firstParagraph() {
        if (details != null) {
            for (ArticleText2 block : details) {
                if (!ArticleText2.isEmpty(block)) return block;
            }
        }
        return null;
    }

    /**
     * The summary; with fallback a missing summary falls back to the annotation and then the
     * first body paragraph. Null when there is none.
     */
    public ArticleText2 getSummary(boolean fallback) {
        if (!ArticleText2.isEmpty(summary)) {
            return summary;
        }
        if (!fallback) {
            return null;
        }
        return !ArticleText2.isEmpty(annotation) ? annotation : firstParagraph();
    }

    /** Text of the summary, without fallback; null when there is no summary. */
    public String getDescription() {
        ArticleText2 s = getSummary(false);
        return s == null ? null : s.text;
    }

    /** Text shown under a card title: the summary or what stands in for it, never null. */
    public String getDescriptionText() {
        ArticleText2 s = getSummary(true);
        return s == null || s.text == null ? "" : s.text;
    }

    public ArticleText2 getAnnotation() {
        return annotation;
    }

    public ArticleText2 author() {
        return byline;
    }

    /**
     * Texts of the article in reading order, empty blocks left out: the title and the subtitle
     * when asked for, the byline when asked for, then the body paragraphs.
     */
    public List<String> getParagraphs(boolean withTitle, boolean withSubtitle, boolean withByline) {
        return getTextParts(withTitle, withSubtitle, withByline);
    }

    public ArrayList<String> getTextParts(boolean withTitle, boolean withSubtitle, boolean withByline) {
        ArrayList<String> parts = new ArrayList<>();
        if (withTitle) addText(parts, title);
        if (withSubtitle) addText(parts, subtitle);
        if (withByline) addText(parts, byline);
        if (details != null) {
            for (ArticleText2 block : details) addText(parts, block);
        }
        return parts;
    }

    /** The article's text blocks with their areas on its page, as the issue's article layout places them. */
    public ArrayList<TextBlock> blocks = new ArrayList<>();

    /** The article's text blocks with their areas on its page (none for an article of a feed). */
    public ArticleBody getBody(boolean withHeadings) {
        return new ArticleBody(blocks);
    }

    private static void addText(List<String> parts, ArticleText2 block) {
        if (!ArticleText2.isEmpty(block)) parts.add(block.text);
    }

    public String getLanguageIso() {
        return language;
    }

    public Date date() {
        return publicationDate;
    }

    /** Number of the page the article starts on: its page's when known, else the given one. */
    public int getPageNumber() {
        return page != null ? page.number : pageNumber;
    }

    /** The page the article starts on; null for online articles. */
    public Page getPageInfo() {
        return page;
    }

    public ArrayList<ArticleImage> getImages() {
        return images;
    }

    /**
     * The image for the article's card: its own image, or with fallback the first of its images.
     */
    public ArticleImage getThumbnail(boolean fallback) {
        if (image != null) {
            return image;
        }
        return fallback && images != null && !images.isEmpty() ? images.get(0) : null;
    }

    /** Name of the service the article's issue comes from; null for online articles. */
    public String serviceName() {
        return issue == null ? null : issue.getServiceName();
    }

    /** What a share of the article sends: its id, title and the link to it. */
    public ShareInfo getShareInfo() {
        ArticleText2 t = getTitle(true);
        String url = !TextUtils.isEmpty(shareUrl) ? shareUrl : originalUrl;
        return new ShareInfo(id, t == null ? null : t.text, url);
    }

    public void setVotes(int vote, int likeCount, int hateCount) {
        this.vote = vote;
        this.likeCount = likeCount;
        this.hateCount = hateCount;
    }

    /** Sets the home feed section the article is listed under. */
    public void setSection(Section section) {
        this.homeFeedSection = section;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setRefValue(String refValue) {
        this.refValue = refValue;
    }

    public void setPageItems(List<?> pageItems) {
        this.pageItems = pageItems;
    }

    /** Saved when at least one bookmark holds the article. */
    public boolean isSaved() {
        return pageItems != null && !pageItems.isEmpty();
    }

    /**
     * The nested articles: with self the article itself comes first, and recursive adds the
     * children of children depth first.
     */
    public ArrayList<Article> getChildren(boolean self, boolean recursive) {
        ArrayList<Article> result = new ArrayList<>();
        if (self) {
            result.add(this);
        }
        if (children != null) {
            for (Article child : children) {
                if (recursive) {
                    result.addAll(child.getChildren(true, true));
                } else {
                    result.add(child);
                }
            }
        }
        return result;
    }

    /**
     * A copy whose lists (similar and related stories, children, images…) can be changed without
     * touching this article's; the list elements are shared.
     */
    @Override
    public Article clone() {
        try {
            Article copy = (Article) super.clone();
            copy.details = copyOf(details);
            copy.collections = copyOf(collections);
            copy.mCollectionNames = copyOf(mCollectionNames);
            copy.collectionIds = copyOf(collectionIds);
            copy.labels = copyOf(labels);
            copy.pages = copyOf(pages);
            copy.images = copyOf(images);
            copy.videos = copyOf(videos);
            copy.tags = copyOf(tags);
            copy.similar = copyOf(similar);
            copy.refs = copyOf(refs);
            copy.related = copyOf(related);
            copy.relatedRefs = copyOf(relatedRefs);
            copy.children = copyOf(children);
            copy.blocks = copyOf(blocks);
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    private static <T> ArrayList<T> copyOf(ArrayList<T> list) {
        return list == null ? null : new ArrayList<>(list);
    }

    @Override
    public String toString() {
        ArticleText2 t = getTitle(false);
        return "Article{id=" + id + ", title=" + (t == null ? null : t.text) + "}";
    }

    /** A section of a feed or an issue the article belongs to. */
    public static class Section {
        public String id;
        public String name;

        public Section(String id, String name) {
            this.id = id;
            this.name = name;
        }
    }

    /** Tracking data of the article. */
    public static class Meta {
        /** Id under which the article is reported to the analytics. */
        public String id;

        public Meta(String id) {
            this.id = id;
        }
    }

    /** What sharing the article sends. */
    public static class ShareInfo {
        public final String id;
        public final String title;
        public final String url;

        public ShareInfo(String id, String title, String url) {
            this.id = id;
            this.title = title;
            this.url = url;
        }
    }

    /**
     * A document (PDF) found with the articles, opened in the reader like an issue. cid is the
     * catalog id of the document.
     */
    public static class Document {
        public final String cid;
        public final String title;
        public final String description;
        public final String url;
        public final Integer pageCount;
        public final Thumbnail thumbnail;
        public final List<Document> attachments;

        public Document(String cid, String title, String description, String url, Integer pageCount,
                        Thumbnail thumbnail, List<Document> attachments) {
            this.cid = cid;
            this.title = title;
            this.description = description;
            this.url = url;
            this.pageCount = pageCount;
            this.thumbnail = thumbnail;
            this.attachments = attachments;
        }

        /** Thumbnail image of a document; path is relative to the image server's base url. */
        public static class Thumbnail {
            public final String path;

            public Thumbnail(String path) {
                this.path = path;
            }
        }
    }
}
