package documents

/**
 * A document of the user's library as the reader takes it: its sections, their articles, and the
 * article blocks with the rectangles they cover on the page. Lists the server left out stay null
 * (not empty), so a document rebuilt from its [DocumentDto] keeps that difference.
 */
class DocumentModel {

    /** The document; [direction] is "RTL" for a right-to-left document. */
    class Document(
        @JvmField val id: Int,
        @JvmField val title: String?,
        @JvmField val description: String?,
        @JvmField val direction: String?,
        @JvmField val version: Int?,
        @JvmField val thumbnailInfo: Thumbnail?,
        @JvmField val sections: List<Section?>?,
    )

    /** The document's cover image: its URL and size in pixels. */
    class Thumbnail(val url: String?, val width: Int, val height: Int)

    class Section(val id: Int, val name: String?, val index: Int, val articles: List<Article?>?)

    /** An article: the page it starts on and how many pages it spans. */
    class Article(val id: Int, val page: Int, val pages: Int, val title: String?, val blocks: List<Block>?)

    class Block(val id: Int, val type: String?, val rects: List<Rect>)

    /** A rectangle on the page, in page coordinates. */
    class Rect(val left: Float, val top: Float, val right: Float, val bottom: Float)
}
