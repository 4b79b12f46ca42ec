package dao

/** SQL pieces for queries on the newspapers table. */
object NewspaperDao {

    /**
     * A condition that column is one of ids, such as "service_id IN (3,5)"; the ids are numbers, so
     * they are written into the text as they are. No ids give a condition that matches nothing.
     */
    @JvmStatic
    fun buildInClause(ids: Array<Long>, column: String): String {
        if (ids.isEmpty()) {
            return "0"
        }
        return ids.joinToString(",", "$column IN (", ")")
    }
}
