package books

/**
 * A book of the catalog, as the books service returns it and as the app keeps it: in lists, on the
 * details screen, in a library item.
 *
 * [cid] is the key the library and the events use ("book_id_" + cid is the library item id); [id]
 * is the id the books service uses in its paths (licenses, renewal, content). Everything else may
 * be absent from the reply, so every field has a null default; `Book(null)` is the empty book the
 * error paths fall back to.
 */
data class Book(
    @JvmField val cid: String? = null,
    val id: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val authorName: String? = null,
    val description: String? = null,
    /** Cover image; the screens add a width parameter. */
    val previewUrl: String? = null,
    val publicationId: String? = null,
    val publicationDate: String? = null,
    val language: String? = null,
    val pages: Int? = null,
    val isbn: String? = null,
    val publisher: Contributor? = null,
    val translator: Contributor? = null,
    /** Product reference of the book in the store; empty when it cannot be bought. */
    val prn: String? = null,
    /** The full text. */
    val content: BookContent? = null,
    /** The table of contents, opened instead of the text when asked for. */
    val tocContent: BookContent? = null,
    /** The free sample, if the book has one. */
    val sample: BookContent? = null,
    val categories: List<BookCategory>? = null,
    val genres: List<BookCategory>? = null,
    val contributors: List<Contributor>? = null,
    val authors: List<Contributor>? = null,
    val series: List<Series>? = null,
    /** The catalog sections the book is listed in. */
    val sections: List<BookSection>? = null,
) {
    fun getCid(): String? = cid

    fun getBookId(): String? = id
}
