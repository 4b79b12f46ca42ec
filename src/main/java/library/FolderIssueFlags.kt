package library

/** The folder issue XML's yes/no values: "true", "1" or "yes" (any case) is yes; anything else, or none, is no. */
object FolderIssueFlags {
    @JvmStatic
    fun parse(body: String?): Boolean {
        val value = body?.trim() ?: return false
        return value.equals("true", true) || value == "1" || value.equals("yes", true)
    }
}
