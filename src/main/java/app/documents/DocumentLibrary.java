package app.documents;

/**
 * The user's own documents (files added to the library rather than bought from the catalog). A
 * document is shown in the catalog screens as a Publication of type Document built from its
 * {@link DocumentInfo}.
 */
public final class DocumentLibrary {

	private DocumentLibrary() {
	}

	/** Where a document came from: the catalog entry that holds the user's documents. */
	public static final class DocumentSource {
		/** The catalog id of the source. */
		public String cid;

		public DocumentSource(String cid) {
			this.cid = cid;
		}
	}

	/** One document of the library. */
	public static final class DocumentInfo {
		/** The document's id in the library; it is also its catalog id, written as text. */
		public long id;

		public String title;

		/** Where the document came from; never null for a document shown in the catalog. */
		public DocumentSource source;

		public DocumentInfo(long id, String title, DocumentSource source) {
			this.id = id;
			this.title = title;
			this.source = source;
		}
	}
}
