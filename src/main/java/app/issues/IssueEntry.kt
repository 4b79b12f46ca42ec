package app.issues

/** An issue a search found; the publications search looks its publication up by [publicationId] (the cid). */
class IssueEntry(val publicationId: String?)
