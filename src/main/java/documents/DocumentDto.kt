package documents

import documents.DocumentModel.Document

/**
 * The JSON form of a [Document] (Gson), kept in the library item's row so the item can be
 * rebuilt. Null lists stay null both ways.
 */
class DocumentDto(
    val id: Int,
    val title: String?,
    val description: String?,
    val direction: String?,
    val version: Int?,
    val thumbnail: ThumbnailDto?,
    val sections: List<SectionDto>?,
) {
    /**
     * ThumbnailDto holds width, height, url, while Thumbnail takes url, width, height; the
     * arguments are reordered here. A missing thumbnail stays null.
     */
    fun toDocument(): Document = Document(
        id, title, description, direction, version,
        thumbnail?.let { DocumentModel.Thumbnail(it.url, it.width, it.height) },
        sections?.map { it.toSection() },
    )
}

class ThumbnailDto(val width: Int, val height: Int, val url: String?)

class SectionDto(val id: Int, val name: String?, val index: Int, val articles: List<ArticleDto>?) {
    fun toSection(): DocumentModel.Section =
        DocumentModel.Section(id, name, index, articles?.map { it.toArticle() })
}

class ArticleDto(val id: Int, val page: Int, val pages: Int, val title: String?, val blocks: List<BlockDto>?) {
    fun toArticle(): DocumentModel.Article =
        DocumentModel.Article(id, page, pages, title, blocks?.map { it.toBlock() })
}

class BlockDto(val id: Int, val type: String?, val rects: List<RectDto>?) {
    /**
     * Unlike the other levels, a null rects list becomes an empty list, so a block stored with
     * "rects": null maps to Block(id, type, []).
     */
    fun toBlock(): DocumentModel.Block =
        DocumentModel.Block(id, type, rects?.map { it.toRect() } ?: emptyList())
}

class RectDto(val left: Float, val top: Float, val right: Float, val bottom: Float) {
    fun toRect(): DocumentModel.Rect = DocumentModel.Rect(left, top, right, bottom)
}
