package library.item

import app.reading.Issue

/**
 * The issue a document item is read as: known by the item's "doc_id_" code and title, its pages
 * being the article count of the document's first section (getIssueNumber).
 */
class DocumentIssue(item: MyLibraryDocumentItem) :
    Issue(item.getIssueCode(), item.getIssueNumber(), item.getTitle(), item.getDisplayName())
