package pdf;

import model.ArticleImage;

/** What {@link PdfPageFetcher} renders: an article image's region of its page in the PDF documents. */
public final class PdfModel {
    public final PdfDocumentController documents;
    public final ArticleImage image;

    public PdfModel(PdfDocumentController documents, ArticleImage image) {
        this.documents = documents;
        this.image = image;
    }
}
