package dq.api

import result.DqResult
import xml.XmlDocument

/*
 * DqSuccess
 * =========
 * - encapsulates an API success
 */

data class DqSuccess(val xml: XmlDocument) : DqResult() {
    /**
     * Prints Success(...) in place of the generated DqSuccess(...) form.
     */
    override fun toString(): String = "Success(xml=$xml)"
}
