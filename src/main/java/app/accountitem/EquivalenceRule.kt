package app.accountitem

/**
 * Two ways a list item is compared with another (for a list's diff): the same item ([equalsById])
 * and the same contents ([equalsByAltId]).
 */
interface EquivalenceRule {
    fun equalsById(other: Any?): Boolean

    fun equalsByAltId(other: Any?): Boolean
}
